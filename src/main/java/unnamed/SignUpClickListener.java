package unnamed;

import android.view.View;

import com.elvirix.genie.LoginActivity;
import com.elvirix.genie.R;

/**
 * The register button of the sign-in screen: turns the form into the sign-up form (name shown,
 * forgot-password and register hidden, the submit button labelled "Sign up").
 */
public class SignUpClickListener implements View.OnClickListener {

    final LoginActivity activity;

    public SignUpClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LoginActivity.setSignUp(activity, true);
        LoginActivity.getNameField(activity).setVisibility(View.VISIBLE);
        LoginActivity.getNameField(activity).requestFocus();
        LoginActivity.getSignInButton(activity).setText(R.string.action_sign_up);
        LoginActivity.getForgotPasswordText(activity).setVisibility(View.GONE);
        LoginActivity.getRegisterButton(activity).setVisibility(View.INVISIBLE);
    }
}
