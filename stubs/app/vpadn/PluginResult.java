/*
 * Stand-in for vpadn.PluginResult, Apache Cordova's PluginResult as repackaged inside the Vpon ad
 * SDK, which is not served here: the constructors and statuses c.api.Plugin uses, plus getStatus
 * and getMessage (as in Cordova) so that a result can be read back.
 */
package vpadn;

import org.json.JSONObject;

/** The outcome of a plugin action: a status and an optional message. */
public class PluginResult {

    /** Result statuses (only those the app uses). */
    public enum Status {
        NO_RESULT,
        OK,
        ERROR
    }

    private final Status status;
    private final String encodedMessage;

    public PluginResult(Status status) {
        this.status = status;
        this.encodedMessage = null;
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.encodedMessage = message == null ? null : JSONObject.quote(message);
    }

    public PluginResult(Status status, JSONObject message) {
        this.status = status;
        this.encodedMessage = message == null ? null : message.toString();
    }

    /** The status as its ordinal, as in Cordova. */
    public int getStatus() {
        return status.ordinal();
    }

    /** The message encoded as JSON (a quoted string or an object), or null. */
    public String getMessage() {
        return encodedMessage;
    }
}
