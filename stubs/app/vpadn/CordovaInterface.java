/*
 * Stand-in for vpadn.CordovaInterface, Apache Cordova's CordovaInterface as repackaged inside the
 * Vpon ad SDK, which is not served here: only what c.api.Plugin calls (getThreadPool). The host
 * (a test, or whatever embeds the plugin) implements it.
 */
package vpadn;

import java.util.concurrent.ExecutorService;

/** What a Cordova host gives its plugins. */
public interface CordovaInterface {

    /** The pool that runs plugin actions off the calling thread. */
    ExecutorService getThreadPool();
}
