package unnamed;

import android.view.View;

import com.elvirix.genie.widget.SlidingTabLayout;

/**
 * The {@link View.OnClickListener} used to select the page of the clicked tab
 * in the {@link SlidingTabLayout}.
 */
public class TabClickListener implements View.OnClickListener {
    final SlidingTabLayout tabLayout;

    public TabClickListener(final SlidingTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched by identity against each child. The first match selects that
        // page, and a view not found changes nothing.
        for (int i = 0; i < SlidingTabLayout.a(tabLayout).getChildCount(); i++) {
            if (v == SlidingTabLayout.a(tabLayout).getChildAt(i)) {
                SlidingTabLayout.c(tabLayout).setCurrentItem(i);
                break;
            }
        }
    }

}
