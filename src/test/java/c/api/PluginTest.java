/*
 * Checks both ways a plug-in can answer: a synchronous action returns a PluginResult, and an
 * asynchronous one calls success from the host's thread pool. Both answers must reach the web view
 * as a cordova.callbackFromNative javascript URL. The test hands the plug-in a single-thread
 * executor through an anonymous CordovaInterface. It drains that pool before idling the main
 * looper, so the load exists before the URL is read.
 */
package c.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import c.CordovaWebView;
import vpadn.CallbackContext;
import vpadn.CordovaInterface;
import vpadn.PluginResult;

/** A plug-in action runs through Plugin.execute on the calling thread or on the host's pool. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginTest {

    /** Echoes its first argument; "now" runs synchronously, anything else on the pool. */
    static class EchoPlugin extends Plugin {
        @Override
        public boolean isSynch(String action) {
            // Only the exact action "now" is synchronous; "soon" and every other action go to the
            // pool.
            return "now".equals(action);
        }

        @Override
        public PluginResult execute(String action, JSONArray args, String callbackId) {
            // On the synchronous path the result carries the first argument unchanged, e.g. "hi".
            if (isSynch(action)) {
                return new PluginResult(PluginResult.Status.OK, args.optString(0));
            }
            success(args.optString(0) + " later", callbackId);
            // Null means no immediate result; the success call above carries the answer for
            // callbackId.
            return null;
        }
    }

    @Test
    public void actionsAnswerOnTheCallingThreadAndOnThePool() throws Exception {
        final ExecutorService pool = Executors.newSingleThreadExecutor();
        CordovaWebView webView = new CordovaWebView(RuntimeEnvironment.getApplication());
        EchoPlugin plugin = new EchoPlugin();
        plugin.initialize(new CordovaInterface() {
            @Override
            public ExecutorService getThreadPool() {
                return pool;
            }
        }, webView);

        plugin.execute("now", new JSONArray().put("hi"), new CallbackContext("cb1", webView));
        // Runs what was posted to the main looper, so the web view's javascript load has happened
        // before its last URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:cordova.callbackFromNative('cb1',true,1,[\"hi\"],false);",
                shadowOf(webView).getLastLoadedUrl());

        plugin.execute("soon", new JSONArray().put("hi"), new CallbackContext("cb2", webView));
        // Shutdown plus awaitTermination lets the queued "soon" action finish, for up to 5 s,
        // before the main looper is idled.
        pool.shutdown();
        pool.awaitTermination(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:cordova.callbackFromNative('cb2',true,1,[\"hi later\"],false);",
                shadowOf(webView).getLastLoadedUrl());
    }
}
