/*
 * Watches the payment page's web view for its host fragment. Page loads toggle two progress bars,
 * and the payment-choice page gets a scripted click. A link using the custom scheme tested below
 * ends the flow by reporting success or failure to the checkout activity.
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

class PaymentWebViewClient extends WebViewClient {
    final PayPageLoader host;

    PaymentWebViewClient(PayPageLoader host) {
        this.host = host;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d(CheckoutPayFragment.TAG, "shouldOverrideUrlLoading:" + url);
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        boolean isOK = false;
        // An RtnCode query value of exactly 1 means success. A value of 0, any other value or a
        // missing parameter reports failure.
        if ("finely".equals(scheme)) {
            isOK = "1".equals(uri.getQueryParameter("RtnCode"));
            Analytics.trackEvent("Shop - Checkout pay", "next");
            this.host.fragment.activity.onPaymentFinished(isOK);
        }
        // Returning true stops the web view from loading the scheme link itself. Every other URL
        // loads normally.
        return "finely".equals(scheme);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d(CheckoutPayFragment.TAG, "onPageStarted:" + url);
        host.fragment.progressBar.setVisibility(View.VISIBLE);
        host.fragment.initProgressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d(CheckoutPayFragment.TAG, "onPageFinished:" + url);
        this.host.fragment.progressBar.setVisibility(View.GONE);
        this.host.fragment.initProgressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
        // Once the payment-choice page has loaded, this runs the page's own jQuery to click its
        // slideToggle element.
        if (url.contains("/ChoosePayment")) {
            view.loadUrl("javascript:$('#slideToggle').click()");
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error stops the load instead of proceeding.
        handler.cancel();
    }
}
