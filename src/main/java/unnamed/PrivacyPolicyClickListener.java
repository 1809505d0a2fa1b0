package unnamed;

import android.view.View;

import com.elvirix.genie.LoginActivity;
import com.elvirix.genie.R;

/** The privacy-policy line of the login screen: opens the policy page in a browser. */
public class PrivacyPolicyClickListener implements View.OnClickListener {

    final LoginActivity activity;

    public PrivacyPolicyClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openUrl(activity, activity.getString(R.string.url_privacy_policy));
    }
}
