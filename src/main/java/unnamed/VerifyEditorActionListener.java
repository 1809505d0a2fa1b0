/*
 * Lets the keyboard action submit the code. An action id equal to the OK button's id, or IME_NULL
 * as sent for the Enter key, clicks the form's OK button, so validation runs in one place.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.elvirix.genie.R;

class VerifyEditorActionListener implements TextView.OnEditorActionListener {
    final VerifyCodeFragment owner;
    final View formView;

    VerifyEditorActionListener(VerifyCodeFragment verifyCodeFragment, View formView) {
        this.owner = verifyCodeFragment;
        this.formView = formView;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        if (id == R.id.ok_btn || id == EditorInfo.IME_NULL) {
            formView.findViewById(R.id.ok_btn).callOnClick();
            // Returning true consumes the action; other ids fall through to the default handling.
            return true;
        }
        return false;
    }
}
