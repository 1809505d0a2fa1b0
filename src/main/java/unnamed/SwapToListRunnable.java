package unnamed;

import android.view.View;

import com.elvirix.genie.feeds.LogbookActivity;

public class SwapToListRunnable implements Runnable {
    final LogbookActivity activity;
    final LogbookItemHolder views;

    public SwapToListRunnable(LogbookActivity activity2, LogbookItemHolder views2) {
        this.activity = activity2;
        this.views = views2;
    }

    @Override
    public void run() {
        views.actionLayout.setVisibility(View.GONE);
        views.infoLayout.setVisibility(View.VISIBLE);
    }
}
