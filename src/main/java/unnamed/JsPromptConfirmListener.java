/*
 * Dialog button listener that answers a pending JavaScript prompt with the text in the dialog's
 * input field.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

class JsPromptConfirmListener implements DialogInterface.OnClickListener {
    final PaymentChromeClient host;
    final JsPromptResult result;
    final EditText input;

    JsPromptConfirmListener(PaymentChromeClient host, JsPromptResult result, EditText input) {
        this.host = host;
        this.result = result;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Read at click time, so the value is whatever was last typed.
        String value = input.getText().toString();
        result.confirm(value);
    }
}
