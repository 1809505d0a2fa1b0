/*
 * Works out the feed's scroll direction from the first visible position and the top of the first
 * child. It hides the action buttons once the content moves up far enough and shows them again
 * once it moves down.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

class FeedScrollListener implements AbsListView.OnScrollListener {

	final HomeFragment fragment;
	final int triggerDistance;
	private int lastFirstVisible;
	public int lastTop;
	public boolean switchTriggered;
	public boolean scrollingUp;

	FeedScrollListener(HomeFragment homeFragment, int distance) {
	    fragment = homeFragment;
	    triggerDistance = distance;
	    lastFirstVisible = 0;
	    lastTop = 0;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int count,
			int totalItems) {
		View child = view.getChildAt(0);
		if (child != null) {
			if(AppConfig.debugMode)Log.d(HomeFragment.TAG, "onScroll  " + firstVisible + "," + child.getTop());
			// The direction holds if the top moved the way scrollingUp says within the same first
			// row, or if the first row changed that way. Otherwise the direction flips and the
			// baseline resets to the current position.
			if ((lastFirstVisible == firstVisible && scrollingUp == lastTop > child.getTop())
					|| (lastFirstVisible != firstVisible && scrollingUp == (lastFirstVisible < firstVisible))) {
				// Acts only when the direction differs from the one that last switched the
				// buttons. Within one row the top must move more than triggerDistance pixels from
				// the baseline, while a change of first row switches at once.
				if (scrollingUp ^ switchTriggered) {
					if (lastFirstVisible != firstVisible || Math.abs(child.getTop() - lastTop) > triggerDistance) {
						switchTriggered = scrollingUp;
						fragment.setActionButtonsShown(!scrollingUp);
					}
				} else {
					// The buttons already match this direction, so only the baseline moves
					// forward.
					lastTop = child.getTop();
					lastFirstVisible = firstVisible;
				}
			} else {
				scrollingUp = !scrollingUp;
				lastTop = child.getTop();
				lastFirstVisible = firstVisible;
			}
		}
	}
}
