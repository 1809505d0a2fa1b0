package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The onboarding pages of EntryPointActivity, one OnboardingPageFragment per entry of the
 * onboarding_titles array.
 */
public class OnboardingPagerAdapter extends FragmentPagerAdapter {

    /** Number of pages; the same as the length of onboarding_titles and onboarding_texts. */
    static final int PAGE_COUNT = 3;

    public OnboardingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return OnboardingPageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
