/*
 * Turns the feed list's drag offset during an expand or collapse into a progress value from 0 to
 * 1. That progress drives the blurred background and the info panel, and the action buttons are
 * toggled once the drag passes the trigger distance.
 */
package unnamed;

import android.util.Log;

class ExpandMovingHandler implements OnFeedToggleListener {

	final HomeFragment fragment;
	final int triggerDistance;

	ExpandMovingHandler(HomeFragment homeFragment, int distance) {
	    fragment = homeFragment;
	    triggerDistance = distance;
	}

	@Override
	public void onToggled(boolean toExpand, int pixels, int adHeight) {

		float ratio = pixels / (float)adHeight;
		float progress;
		// With adHeight 200, an expanding drag of -50 gives ratio -0.25 and progress 0.75, while a
		// collapsing drag of 300 is capped at 1. Any other pairing of direction and sign returns
		// without changes.
		if (toExpand && ratio <= 0) {
			progress = ratio + 1;
			if (progress < 0) {
				progress = 0;
			}
		} else if (!toExpand && ratio > 0) {
			progress = ratio > 1 ? 1 : ratio;
		} else {
			return;
		}
		fragment.applyScrollProgress(progress);

		if (Math.abs(pixels) > triggerDistance) {
			if(AppConfig.debugMode)Log.d(HomeFragment.TAG, "ExpandMoving : " + (pixels < 0));
			// A negative offset shows the buttons and a positive one hides them.
			fragment.setActionButtonsShown(pixels < 0);
		}

	}
}
