/*
 * Accepts a TLS hostname when the platform's default verifier accepts it. For hosts ending in one
 * of two hard-coded service suffixes, it also accepts the name when the certificate verifies for
 * one of the host's parent domains. The walk up the parents stops at the first parent that no
 * longer ends with either suffix.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class TrustedHostnameVerifier implements HostnameVerifier {
    final ApiClient owner;

    TrustedHostnameVerifier(ApiClient apriClient) {
        owner = apriClient;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        if (defaultVerifier.verify(hostname, session))
            return true;
        if (isServiceHost(hostname))
            return verifyParentDomains(defaultVerifier, hostname, session);
        return false;
    }

    private static boolean isServiceHost(String name) {
        return name.endsWith("s3.amazonaws.com") || name.endsWith("service.example");
    }

    private static boolean verifyParentDomains(HostnameVerifier verifier, String hostname, SSLSession session) {
        String name = hostname;
        // For example a.b.s3.amazonaws.com tries b.s3.amazonaws.com and then s3.amazonaws.com, and
        // stops at amazonaws.com, which matches neither suffix.
        int dot = name.indexOf('.');
        while (dot >= 0) {
            name = name.substring(dot + 1);
            if (!isServiceHost(name))
                return false;
            if (verifier.verify(name, session))
                return true;
            dot = name.indexOf('.');
        }
        return false;
    }
}
