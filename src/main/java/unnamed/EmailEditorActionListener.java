/*
 * Lets the keyboard action on the email field submit the recovery form by clicking the OK button.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.elvirix.genie.R;

class EmailEditorActionListener implements TextView.OnEditorActionListener {

    final RecoverEmailFragment fragment;
    final View view;

    EmailEditorActionListener(RecoverEmailFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Matches either the custom action id or IME_NULL, which a hardware Enter key sends;
        // returning true consumes the event.
        if (id == R.id.ok_btn || id == EditorInfo.IME_NULL) {
            view.findViewById(R.id.ok_btn).callOnClick();
            return true;
        }
        return false;
    }
}
