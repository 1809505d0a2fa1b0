/*
 * Watches navigation inside the store-picking WebView. It shows the shared progress bar while a
 * page loads and cancels any load that hits a certificate error. A redirect to the app's custom
 * scheme becomes a CvsSetListener callback, followed by dismissal of the hosting dialog.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class CvsWebViewClient extends WebViewClient {

    final CvsPickerDialog host;
    final ProgressBar progressBar;

    CvsWebViewClient(CvsPickerDialog fragment, ProgressBar progressBar) {
        this.host = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i(CvsPickerDialog.TAG, "shouldOverrideUrlLoading");
        Uri uri = Uri.parse(url);
        // Only the custom scheme is intercepted; returning false for every other URL lets the
        // WebView load it itself.
        if ("finely".equals(uri.getScheme())) {
            String stCate = uri.getQueryParameter("stCate");
            String stCode = uri.getQueryParameter("stCode");
            String stName = uri.getQueryParameter("stName");
            String stAddr = uri.getQueryParameter("stAddr");
            String stTel = uri.getQueryParameter("stTel");
            // Category and code are joined into one code, so stCate "A" and stCode "123" give
            // "A123". An absent parameter arrives as null, which string concatenation turns into
            // the text "null".
            host.listener.onCvsSet(host.getDialog(), stCate + stCode, stName, stAddr, stTel);
            host.dismiss();
            // True tells the WebView not to load the custom-scheme URL itself.
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.i(CvsPickerDialog.TAG, "onPageStarted");
        progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.i(CvsPickerDialog.TAG, "onPageFinished");
        progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
