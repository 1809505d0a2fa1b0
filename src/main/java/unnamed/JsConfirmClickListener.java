/*
 * Dialog button listener that confirms a pending JavaScript dialog result, so the page's script
 * resumes as if OK were pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmClickListener implements DialogInterface.OnClickListener {
    final PaymentChromeClient host;
    final JsResult result;

    JsConfirmClickListener(PaymentChromeClient host, JsResult result) {
        this.host = host;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
