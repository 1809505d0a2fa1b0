/*
 * Switches the holder straight to the action layout, hiding the info layout at once without any
 * animation; the opposite of SwapToListRunnable.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.feeds.LogbookActivity;

public class SwapToLoadingRunnable implements Runnable {
    final LogbookActivity activity;
    final LogbookItemHolder views;

    public SwapToLoadingRunnable(LogbookActivity activity2, LogbookItemHolder views2) {
        this.activity = activity2;
        this.views = views2;
    }

    @Override
    public void run() {
        views.actionLayout.setVisibility(View.VISIBLE);
        views.infoLayout.setVisibility(View.GONE);
    }
}
