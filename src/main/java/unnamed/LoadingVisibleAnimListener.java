package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.elvirix.genie.feeds.LogbookActivity;

public class LoadingVisibleAnimListener implements Animation.AnimationListener {
    final LogbookActivity activity;
    final LogbookItemHolder views;

    public LoadingVisibleAnimListener(LogbookActivity activity2, LogbookItemHolder views2) {
        this.activity = activity2;
        this.views = views2;
    }

    @Override
    public void onAnimationStart(Animation a) {
    }

    /**
     * The action layout becomes visible only when the animation ends, not at its start.
     */
    @Override
    public void onAnimationEnd(Animation a) {
        views.actionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation a) {
    }
}
