/*
 * Tab listener that turns the selected tab's tag into the pager's view mode; unselecting and
 * reselecting a tab do nothing.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

import com.elvirix.genie.lifetime.LifetimeActivity;

public class LifetimeTabListener implements ActionBar.TabListener {
	final LifetimeActivity activity;

	public LifetimeTabListener(final LifetimeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onTabSelected(final ActionBar.Tab tab, final FragmentTransaction ft) {
		// Each tab's tag must be an Integer mode, 0 for the diary view; a tag of another type
		// fails the cast.
		LifetimeActivity.getPagerAdapter(activity).setViewMode((Integer) tab.getTag());
	}

	@Override
	public void onTabUnselected(final ActionBar.Tab tab, final FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(final ActionBar.Tab tab, final FragmentTransaction ft) {
	}

}
