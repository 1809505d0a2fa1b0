/*
 * Waits for the first global layout in which the feed list has a width. It then gives both action
 * buttons a bottom margin that centres them vertically on the list, places them horizontally, and
 * unregisters itself.
 */
package unnamed;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.elvirix.genie.R;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final HomeFragment fragment;

	LayoutReadyListener(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void onGlobalLayout() {
		// Updated on every layout pass, including passes that are skipped below.
		fragment.listWidth = fragment.feedList.getWidth();
		// A bottomMargin of zero means the work is not done yet. Example: list height 1600 and
		// button size 150 give 800 - 75 = 725.
		if (fragment.bottomMargin == 0 && fragment.listWidth != 0) {
			int size = fragment.getResources().getDimensionPixelOffset(R.dimen.home_action_button_size);
			int listHeight = fragment.feedList.getHeight();

			fragment.bottomMargin = listHeight / 2 - size / 2;
			RelativeLayout.LayoutParams addParams = (RelativeLayout.LayoutParams) fragment.addButton.getLayoutParams();
			addParams.bottomMargin = fragment.bottomMargin;
			fragment.addButton.setLayoutParams(addParams);
			RelativeLayout.LayoutParams socialParams = (RelativeLayout.LayoutParams) fragment.socialButton.getLayoutParams();
			socialParams.bottomMargin = fragment.bottomMargin;
			fragment.socialButton.setLayoutParams(socialParams);

			fragment.applyButtonMargins();

			// removeOnGlobalLayoutListener exists from API 16; older versions only offer
			// removeGlobalOnLayoutListener.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				fragment.feedList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			} else {
				fragment.feedList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		}
	}
}
