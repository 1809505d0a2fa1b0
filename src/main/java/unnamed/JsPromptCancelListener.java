/*
 * Dialog button listener that cancels a pending JavaScript prompt, so the page's prompt call gets
 * no entered value back.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptCancelListener implements DialogInterface.OnClickListener {
    final PaymentChromeClient host;
    final JsPromptResult result;

    JsPromptCancelListener(PaymentChromeClient host, JsPromptResult result) {
        this.host = host;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
