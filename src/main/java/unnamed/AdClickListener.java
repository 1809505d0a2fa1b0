/*
 * When the ad is tapped, sends a home-screen analytics event carrying the ad view's current ad URI
 * and ad id, joined by a comma.
 */
package unnamed;

import android.view.View;

class AdClickListener implements View.OnClickListener {

	final HomeFragment fragment;
	AdClickListener(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void onClick(View v) {
		Analytics.sendEventPair("Home", "Go shop - message",
			   fragment.finelyAdView.getAdUri() + "," + fragment.finelyAdView.getAdId(), null);
	}
}
