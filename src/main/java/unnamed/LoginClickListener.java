/*
 * Submits the email login form when the sign-in view is clicked or when the keyboard's editor
 * action fires. The public constructor requires a LoginAccessMarker, ignores it and delegates to
 * the private one.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.elvirix.genie.LoginActivity;
import com.elvirix.genie.R;

public class LoginClickListener implements View.OnClickListener, TextView.OnEditorActionListener {

    final LoginActivity activity;

    private LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    public LoginClickListener(LoginActivity activity, LoginAccessMarker marker) {
        this(activity);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Accepts the custom sign_in action id and IME_NULL, which Android passes when Enter is
        // pressed. Returning true consumes the event, and every other action returns false.
        if (actionId == R.id.sign_in || actionId == EditorInfo.IME_NULL) {
            activity.submitEmailForm();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        activity.submitEmailForm();
    }
}
