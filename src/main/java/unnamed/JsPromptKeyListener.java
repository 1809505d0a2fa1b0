/*
 * Logs every key event on the prompt dialog and returns false, so the dialog's own key handling,
 * such as back, still runs.
 */
package unnamed;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

class JsPromptKeyListener implements DialogInterface.OnKeyListener {
    final PaymentChromeClient host;

    JsPromptKeyListener(PaymentChromeClient host) {
        this.host = host;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        Log.v("onJsPrompt", "keyCode ==" + keyCode + "event =" + event);
        return false;
    }
}
