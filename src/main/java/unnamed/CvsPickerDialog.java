/*
 * Dialog fragment that shows the configured store map page in a WebView and reports the store
 * picked there to a CvsSetListener. onAttach picks the listener. onCreateDialog wires a
 * CvsWebViewClient and a CvsWebChromeClient to one shared progress bar. The view client later
 * reads the listener field and dismisses this dialog once the page redirects to the app's custom
 * scheme.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.elvirix.genie.R;

public class CvsPickerDialog extends DialogFragment {

    static final String TAG = CvsPickerDialog.class.getSimpleName();
    /**
     * Read by CvsWebViewClient when a store is chosen; a parent fragment that implements
     * CvsSetListener takes precedence over the activity.
     */
    CvsSetListener listener;

    public static CvsPickerDialog newInstance() {
        return new CvsPickerDialog();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            Fragment fragment = getParentFragment();
            // Only a parent fragment that implements the interface is used; otherwise the activity
            // must implement it, and the cast fails if it does not.
            if (fragment != null && fragment instanceof CvsSetListener) {
                this.listener = (CvsSetListener) fragment;
            } else {
                this.listener = (CvsSetListener) activity;
            }
        } catch (final ClassCastException e) {
            // A host that doesn't implement the interface surfaces as a ClassCastException whose
            // message names the activity.
            throw new ClassCastException(activity.toString() + " must implement CvsPickerFragment.OnCvsSetListener");
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.i(TAG, "onCreateDialog");
        final LayoutInflater factory = LayoutInflater.from(getActivity());
        @SuppressLint("InflateParams") final View view = factory.inflate(R.layout.dialog_cvs_picker, null);
        WebView webView = (WebView) view.findViewById(R.id.web_view);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress);
        WebSettings settings = webView.getSettings();
        webView.setWebViewClient(new CvsWebViewClient(this, progressBar));
        webView.setWebChromeClient(new CvsWebChromeClient(this, progressBar));
        settings.setJavaScriptEnabled(true);

        Uri.Builder uriBuilder = Uri.parse(AppConfig.storeMapUrl).buildUpon();
        uriBuilder.appendQueryParameter("suID", "YOUR_EZSHIP_SUPPLIER_ID")
                .appendQueryParameter("processID", "abc123")
                .appendQueryParameter("rtURL", AppConfig.scheme + "://" + AppConfig.storeHost + "/shop/ezship/cvs/callback/");

        webView.loadUrl(uriBuilder.toString());
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity()).setView(view);
        return dialogBuilder.create();
    }

}
