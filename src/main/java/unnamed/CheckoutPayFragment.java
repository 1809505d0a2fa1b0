package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elvirix.genie.R;
import com.elvirix.genie.shop.CheckoutActivity;

/**
 * The card-payment step of the checkout: PayPageLoader creates the payment for the order at the
 * backend and loads the gateway's page in this fragment's WebView; PaymentWebViewClient reports
 * the gateway's answer to CheckoutActivity.onPaymentFinished.
 */
public class CheckoutPayFragment extends Fragment {

    static final String TAG = CheckoutPayFragment.class.getSimpleName();

    CheckoutActivity activity;
    /** Page-load progress across the top, and the spinner shown until the first page is in. */
    View progressBar;
    View initProgressBar;

    public static CheckoutPayFragment newInstance() {
        return new CheckoutPayFragment();
    }

    @Override
    public void onAttach(Activity parent) {
        super.onAttach(parent);
        activity = (CheckoutActivity) parent;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity.setTitle(R.string.title_fragment_checkout_pay);
        View view = inflater.inflate(R.layout.fragment_checkout_pay, container, false);
        progressBar = view.findViewById(R.id.progress);
        initProgressBar = view.findViewById(R.id.init_progress);
        WebView webView = (WebView) view.findViewById(R.id.web_view);
        // The gateway's page runs scripts, and PaymentWebViewClient clicks its card option.
        webView.getSettings().setJavaScriptEnabled(true);
        AppUtils.executeTask(new PayPageLoader(this, webView));
        return view;
    }
}
