/*
 * Supplies one preview page per configured background name and records each page in the fragment's
 * bgPages array, so other code can reach it by position. The page whose index matches the
 * fragment's selectedIndex is marked as selected when it is built.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

class BgPagerAdapter extends FragmentPagerAdapter {
    final EncourageBgFragment fragment;

    public BgPagerAdapter(EncourageBgFragment fragment) {
        // The child fragment manager ties the pages to this fragment's lifecycle.
        super(fragment.getChildFragmentManager());
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it has no fragment for this position yet,
        // so the slot is filled at that moment.
        fragment.bgPages[position] = BackgroundPreviewFragment.newInstance(AppConfig.backgroundNames[position]);
        if (fragment.selectedIndex == position)
            fragment.bgPages[position].select();
        return fragment.bgPages[position];
    }

    @Override
    public int getCount() {
        // The page count follows bgResIds, which holds one entry per name in
        // AppConfig.backgroundNames.
        return fragment.bgResIds.length;
    }
}
