/*
 * Stand-in for vpadn.CordovaPlugin, Apache Cordova's CordovaPlugin as repackaged inside the Vpon
 * ad SDK, which is not served here: the fields and methods c.api.Plugin uses (cordova, webView,
 * initialize, execute).
 */
package vpadn;

import c.CordovaWebView;

import org.json.JSONArray;
import org.json.JSONException;

/** Base of Cordova plugins. */
public class CordovaPlugin {

    public CordovaInterface cordova;
    public CordovaWebView webView;

    /** Called once by the host before any execute. */
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        this.cordova = cordova;
        this.webView = webView;
    }

    /**
     * Runs an action for JavaScript. Returns false when the action is unknown (the default); a
     * result is sent through callbackContext.
     */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }
}
