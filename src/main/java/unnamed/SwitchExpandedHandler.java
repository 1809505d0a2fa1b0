/*
 * Snaps the home screen to its end states when the feed finishes switching. Expanded hides the
 * buttons and the ad and sets progress to 1; collapsed shows the buttons, sets progress to 0 and
 * shows the ad if it is ready.
 */
package unnamed;

import android.util.Log;

class SwitchExpandedHandler implements SwitchExpandedListener {

	final HomeFragment fragment;

	SwitchExpandedHandler(HomeFragment homeFragment) {
	    fragment = homeFragment;
	}

	@Override
	public void onSwitchExpanded(boolean isExpanded) {
		if(AppConfig.debugMode)Log.d(HomeFragment.TAG, "SwitchExpanded : " + isExpanded);
		if (isExpanded) {
			fragment.setActionButtonsShown(false);
			fragment.applyScrollProgress(1);
			fragment.finelyAdView.hideAd();
		} else {
			fragment.setActionButtonsShown(true);
			fragment.applyScrollProgress(0);
			fragment.finelyAdView.showIfReady();
		}
	}
}
