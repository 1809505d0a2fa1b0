package unnamed;

import android.content.Context;

import com.elvirix.genie.GenieApplication;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * The image loader's downloader: https images are fetched through the application's SSL context,
 * like the API calls, with the app's timeouts.
 */
public class AuthImageDownloader extends BaseImageDownloader {

    final Context owner;

    public AuthImageDownloader(Context owner, Context context) {
        super(context, AppConfig.shortTimeout, AppConfig.longTimeout);
        this.owner = owner;
    }

    @Override
    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
        HttpURLConnection connection = super.createConnection(url, extra);
        if (connection instanceof HttpsURLConnection && GenieApplication.sslContext != null) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(GenieApplication.sslContext.getSocketFactory());
        }
        return connection;
    }
}
