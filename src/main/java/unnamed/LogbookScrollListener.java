/*
 * Calls LogbookActivity.animateActionLayout with no row view and true as soon as the user starts
 * dragging the list.
 */
package unnamed;

import android.widget.AbsListView;

import com.elvirix.genie.feeds.LogbookActivity;

public class LogbookScrollListener implements AbsListView.OnScrollListener {
    final LogbookActivity activity;

    public LogbookScrollListener(LogbookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the touch-scroll state triggers it; flings and the return to idle are ignored.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            LogbookActivity.animateActionLayout(this.activity, null, true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
