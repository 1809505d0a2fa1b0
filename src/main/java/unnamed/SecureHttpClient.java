package unnamed;

import android.content.Context;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

/**
 * The HTTP client behind the REST template: https goes through the application's SSL context
 * (GenieSslSocketFactory), http through plain sockets.
 */
public class SecureHttpClient extends DefaultHttpClient {

    final RestClient owner;
    final Context context;

    public SecureHttpClient(RestClient owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    protected ClientConnectionManager createClientConnectionManager() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        try {
            // No trust store of its own: GenieSslSocketFactory makes its sockets from the
            // application's SSL context.
            registry.register(new Scheme("https", new GenieSslSocketFactory(this, null), 443));
        } catch (Exception e) {
            throw new IllegalStateException("https setup", e);
        }
        return new ThreadSafeClientConnManager(getParams(), registry);
    }
}
