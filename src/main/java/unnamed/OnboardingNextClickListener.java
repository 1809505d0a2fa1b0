package unnamed;

import android.content.Intent;
import android.view.View;

import com.elvirix.genie.EntryPointActivity;
import com.elvirix.genie.LoginActivity;

/**
 * Next on the onboarding screen: shows the next page, and on the last page opens the login screen
 * in sign-in mode (its register button switches it to sign-up).
 */
public class OnboardingNextClickListener implements View.OnClickListener {

    final EntryPointActivity activity;

    public OnboardingNextClickListener(EntryPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int page = activity.pager.getCurrentItem();
        Analytics.trackEvent("Landing" + page, "Next");
        if (page < activity.pager.getAdapter().getCount() - 1) {
            activity.pager.setCurrentItem(page + 1, true);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("com.elvirix.genie.login.extra.IS_SIGN_UP", false);
            activity.startActivity(intent);
        }
    }
}
