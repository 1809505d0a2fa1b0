/*
 * A click handler that keeps its LoginActivity and starts the recovery screen from it with no
 * extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.elvirix.genie.LoginActivity;
import com.elvirix.genie.recover.RecoverActivity;

/** "Forgot password?" on the sign-in screen: opens the password recovery. */
public class ForgotPasswordClickListener implements View.OnClickListener {

    final LoginActivity activity;

    public ForgotPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // LoginActivity is not finished, so going back from recovery returns to sign-in.
        activity.startActivity(new Intent(activity, RecoverActivity.class));
    }
}
