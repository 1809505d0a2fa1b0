package unnamed;

import android.support.v4.view.ViewPager;

import com.elvirix.genie.EntryPointActivity;
import com.elvirix.genie.R;

/**
 * Follows the onboarding pages: tracks each page shown as "Landing<n>" and labels the Next button
 * "Sign in" on the last page, where it opens the login screen.
 */
public class OnboardingPageListener implements ViewPager.OnPageChangeListener {

    final EntryPointActivity activity;

    public OnboardingPageListener(EntryPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        Analytics.trackScreen("Landing" + position);
        boolean last = position == activity.pager.getAdapter().getCount() - 1;
        activity.nextButton.setText(last ? R.string.action_sign_in : R.string.action_next);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
