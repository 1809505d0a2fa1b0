package unnamed;

import android.os.AsyncTask;
import android.webkit.WebView;

import com.elvirix.genie.domain.ShopPaymentDto;

/**
 * Creates the card payment of the checkout's order at the backend (/shop/order/payment/create)
 * and opens the returned pay URL in the payment WebView. Without a pay URL the payment counts as
 * failed, which takes the user back to the shipment form.
 */
class PayPageLoader extends AsyncTask<Void, Void, ShopPaymentDto> {
    final CheckoutPayFragment fragment;
    final WebView webView;

    PayPageLoader(CheckoutPayFragment fragment, WebView webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    @Override
    protected ShopPaymentDto doInBackground(Void... params) {
        try {
            return AuthService.getStore().createPayment(fragment.activity, fragment.activity.getOrder());
        } catch (Exception e) {
            Analytics.logError("bapi", "createPayment", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(ShopPaymentDto payment) {
        if (!fragment.isAdded()) {
            return;
        }
        if (payment == null || payment.payUrl == null) {
            fragment.activity.onPaymentFinished(false);
            return;
        }
        webView.setWebViewClient(new PaymentWebViewClient(this));
        webView.setWebChromeClient(new PaymentChromeClient(fragment));
        webView.loadUrl(payment.payUrl);
    }
}
