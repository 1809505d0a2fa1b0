package c.api;

import c.CordovaWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vpadn.CallbackContext;
import vpadn.CordovaInterface;
import vpadn.CordovaPlugin;
import vpadn.PluginResult;
import vpadn.t;

/**
 * General plugin interface implemented by plugins.
 */
@Deprecated
public abstract class Plugin extends CordovaPlugin  {

    /**
     * Rebuilt on every setContext call, so it always wraps the interface most recently passed in.
     */
    public t ctx;

    /**
     * Determines if this plugin executes synchronously on the calling thread
     *
     * @param action          The action to execute.
     * @return                Returns true to run synchronously, false to run on the thread pool.
     */
    public boolean isSynch(String action) {
        // The default is false, so every action runs on the thread pool unless a subclass
        // overrides this.
        return false;
    }

    /**
     * Initializes the plugin with the Cordova interface and the web view.
     */
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        // The superclass call comes first. setContext and setView then assign cordova and webView
        // again and build ctx, so overrides of those setters also run during initialization.
        super.initialize(cordova, webView);
        setContext(cordova);
        setView(webView);
    }

    /**
     * Sets the Cordova interface and creates the plugin context from it.
     *
     * @param ctx The Cordova interface.
     */
    public void setContext(CordovaInterface ctx) {
        this.cordova = ctx;
        // Built after cordova is assigned so that the new context wraps the interface just set.
        this.ctx = new t(this.cordova);
    }

    /**
     * Sets the web view this plugin talks to.
     * 
     * @param webView           The web view
     */
    public void setView(CordovaWebView webView) {
        this.webView = webView;
    }

    /**
     * Executes the request.
     * Synchronous actions call the internal execute method and send its PluginResult
     * right away; other actions run it on the thread pool.
     * 
     * @param action  		        The action to execute.
     * @param args			        JSONArray of arguments for the plugin.
     * @param callbackContext	    The callback context used when calling back into JavaScript.
     * @return 			            Always true.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        final String callbackId = callbackContext.getCallbackId();
        if (isSynch(action)) {
            // Synchronous path: the result is sent straight away on the calling thread.
            final PluginResult result = execute(action, args, callbackId);
            // A null result is replaced by a NO_RESULT status, so sendPluginResult never receives
            // null.
            callbackContext.sendPluginResult(result != null ? result : new PluginResult(PluginResult.Status.NO_RESULT));
        } else {
            // Asynchronous path: the value returned by execute is discarded. The subclass must
            // report its result itself through sendPluginResult, success or error, using
            // callbackId.
            this.cordova.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    execute(action, args, callbackId);
                }
            });
        }
        // Always true, so the caller treats every action as handled. An unknown action can only be
        // reported through an error callback.
        return true;
    }

    /**
     * Executes the request and returns PluginResult. If the plugin execution needs to
     * return a result asynchronously, return null and keep the callbackId to return
     * the result later using sendPluginResult.
     *
     * @param action 		The action to execute.
     * @param args    		JSONArray of arguments for the plugin.
     * @param callbackId    The callback id used when calling back into JavaScript.
     * @return              A PluginResult object with a status and message.
     */
    public abstract PluginResult execute(String action, JSONArray args, String callbackId);

    /**
     * Send JavaScript statement back to JavaScript.
     * (This is a convenience method)
     *
     * @param statement The JavaScript statement to send.
     */
    public void sendJavascript(String statement) {
        this.webView.d(statement);
    }

    /**
     * Return results to the JavaScript callback. Can be called after plugin execute
     * is complete to return a result to the JavaScript callback
     *
     * @param pluginResult A PluginResult object with result info
     * @param callbackId the JavaScript callback ID
     */
    public void sendPluginResult(PluginResult pluginResult, String callbackId) {
        this.webView.sendPluginResult(pluginResult, callbackId);
    }

    /**
     * Helper for success callbacks that sends the given result
     *
     * @param pluginResult The result to send.
     * @param callbackId The callback id used when calling back into JavaScript.
     */
    public void success(PluginResult pluginResult, String callbackId) {
        // Sends exactly like error(PluginResult, String). The status comes from the result, not
        // from which helper is called.
        this.webView.sendPluginResult(pluginResult, callbackId);
    }

    /**
     * Helper for success callbacks that just returns the Status.OK by default
     *
     * @param message The message to add to the success result.
     * @param callbackId The callback id used when calling back into JavaScript.
     */
    public void success(JSONObject message, String callbackId) {
        this.webView.sendPluginResult(new PluginResult(PluginResult.Status.OK, message), callbackId);
    }

    /**
     * Helper for success callbacks that just returns the Status.OK by default
     *
     * @param message The message to add to the success result.
     * @param callbackId The callback id used when calling back into JavaScript.
     */
    public void success(String message, String callbackId) {
        this.webView.sendPluginResult(new PluginResult(PluginResult.Status.OK, message), callbackId);
    }

    /**
     * Helper for error callbacks that sends the given result
     *
     * @param pluginResult The result to send.
     * @param callbackId The callback id used when calling back into JavaScript.
     */
    public void error(PluginResult pluginResult, String callbackId) {
        // Sends exactly like success(PluginResult, String). The status comes from the result, not
        // from which helper is called.
        this.webView.sendPluginResult(pluginResult, callbackId);
    }

    /**
     * Helper for error callbacks that just returns the Status.ERROR by default
     *
     * @param message The message to add to the error result.
     * @param callbackId The callback id used when calling back into JavaScript.
     */
    public void error(JSONObject message, String callbackId) {
        this.webView.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message), callbackId);
    }

    /**
     * Helper for error callbacks that just returns the Status.ERROR by default
     *
     * @param message The message to add to the error result.
     * @param callbackId The callback id used when calling back into JavaScript.
     */
    public void error(String message, String callbackId) {
        this.webView.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message), callbackId);
    }
}
