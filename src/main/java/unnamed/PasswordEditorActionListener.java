/*
 * Lets the keyboard action on the repeated-password field submit the reset form by clicking the OK
 * button.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.elvirix.genie.R;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {

    final RecoverResetFragment fragment;
    final View view;

    PasswordEditorActionListener(RecoverResetFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Matches the custom action id or IME_NULL from a hardware Enter key; returning true stops
        // further handling.
        if (id == R.id.ok_btn || id == EditorInfo.IME_NULL) {
            view.findViewById(R.id.ok_btn).callOnClick();
            return true;
        }
        return false;
    }
}
