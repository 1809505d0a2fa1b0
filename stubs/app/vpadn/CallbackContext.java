/*
 * Stand-in for vpadn.CallbackContext, Apache Cordova's CallbackContext as repackaged inside the
 * Vpon ad SDK, which is not served here: what c.api.Plugin calls (getCallbackId,
 * sendPluginResult). As in Cordova, a result goes to the web view under this callback id.
 */
package vpadn;

import c.CordovaWebView;

/** The JavaScript callback one plugin call answers to. */
public class CallbackContext {

    private final String callbackId;
    private final CordovaWebView webView;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void sendPluginResult(PluginResult pluginResult) {
        webView.sendPluginResult(pluginResult, callbackId);
    }
}
