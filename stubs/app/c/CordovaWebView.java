/*
 * Stand-in for c.CordovaWebView, Apache Cordova 2.x's CordovaWebView as repackaged inside the Vpon
 * ad SDK (d(String) is its obfuscated sendJavascript), which is not served here: only what
 * c.api.Plugin calls. A WebView that runs each statement as a javascript: URL on the main thread;
 * a plugin result becomes Cordova's callback statement
 * cordova.callbackFromNative('id', success, status, [message], keepCallback).
 */
package c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import vpadn.PluginResult;

/** The web view that hosts Cordova plugins and receives their results. */
public class CordovaWebView extends WebView {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CordovaWebView(Context context) {
        super(context);
    }

    /** Sends a JavaScript statement to the page (Cordova's sendJavascript). */
    public void d(final String statement) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadUrl("javascript:" + statement);
            }
        });
    }

    /** Hands a plugin result to the page's callback with this id. */
    public void sendPluginResult(PluginResult result, String callbackId) {
        int status = result.getStatus();
        boolean success = status == PluginResult.Status.OK.ordinal()
                || status == PluginResult.Status.NO_RESULT.ordinal();
        String message = result.getMessage() == null ? "" : result.getMessage();
        d("cordova.callbackFromNative('" + callbackId + "'," + success + "," + status
                + ",[" + message + "],false);");
    }
}
