/*
 * Apache HttpClient SSL socket factory that builds its sockets from the app-wide SSLContext
 * captured at construction, while the truststore is passed to the parent.
 */
package unnamed;

import com.elvirix.genie.GenieApplication;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class GenieSslSocketFactory extends SSLSocketFactory {
    SSLContext sslContext = GenieApplication.sslContext;
    final SecureHttpClient owner;

    public GenieSslSocketFactory(SecureHttpClient owner, KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        this.owner = owner;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose)
            throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(s, host, port, autoClose);
        // The host name is checked after the TLS socket is made; a mismatch throws, and the socket
        // is not returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Unconnected socket from the same context; no host check happens here.
        return sslContext.getSocketFactory().createSocket();
    }
}
