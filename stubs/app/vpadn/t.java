/*
 * Stand-in for vpadn.t, Apache Cordova's LegacyContext (obfuscated name) as repackaged inside the
 * Vpon ad SDK, which is not served here: c.api.Plugin builds one from its CordovaInterface for old
 * plugins' "ctx" field. Only its constructor is called.
 */
package vpadn;

/** The legacy plugin context: a wrapper around the host's CordovaInterface. */
public class t {

    private final CordovaInterface cordova;

    public t(CordovaInterface cordova) {
        this.cordova = cordova;
    }

    @Override
    public String toString() {
        return "LegacyContext{" + cordova + "}";
    }
}
