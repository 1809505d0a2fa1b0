/*
 * Connects the payment page's WebView to the checkout screen. Load progress goes to the fragment's
 * progress bar. JavaScript alerts and prompts become AlertDialogs whose button listeners hold the
 * page's JsResult, so the script resumes once the user answers.
 */
package unnamed;

import android.app.AlertDialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;

/**
 * Chrome of the payment WebView: shows the page's load progress, and its script alerts and
 * prompts as dialogs that only their own buttons close.
 */
class PaymentChromeClient extends WebChromeClient {
    final CheckoutPayFragment fragment;

    PaymentChromeClient(CheckoutPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        ((ProgressBar) fragment.progressBar).setProgress(newProgress);
        // The progress value is 0 to 100, as WebView reports it.
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(fragment.getActivity())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new JsConfirmClickListener(this, result))
                .setCancelable(false)
                .show();
        // Returning true tells the WebView that this client handles the alert, so the WebView
        // shows no dialog of its own and waits for the result.
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // The field starts with the page's default value. The OK listener gets this field so it
        // can read the entered text.
        EditText input = new EditText(fragment.getActivity());
        input.setText(defaultValue);
        new AlertDialog.Builder(fragment.getActivity())
                .setMessage(message)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new JsPromptConfirmListener(this, result, input))
                .setNegativeButton(android.R.string.cancel, new JsPromptCancelListener(this, result))
                .setOnKeyListener(new JsPromptKeyListener(this))
                .setCancelable(false)
                .show();
        // true means the prompt is handled here. The script waits until one of the listeners
        // completes the result.
        return true;
    }
}
