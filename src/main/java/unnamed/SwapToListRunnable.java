/*
 * Switches the holder straight to the info layout, hiding the action layout at once without
 * waiting for an animation; the opposite of SwapToLoadingRunnable.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.feeds.LogbookActivity;

public class SwapToListRunnable implements Runnable {
    final LogbookActivity activity;
    final LogbookItemHolder views;

    public SwapToListRunnable(LogbookActivity activity, LogbookItemHolder views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public void run() {
        views.actionLayout.setVisibility(View.GONE);
        views.infoLayout.setVisibility(View.VISIBLE);
    }
}
