/*
 * Animation listener that sets the holder's action layout VISIBLE when the animation ends, the
 * reverse of ContentGoneAnimListener; start and repeat do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.elvirix.genie.feeds.LogbookActivity;

public class LoadingVisibleAnimListener implements Animation.AnimationListener {
    final LogbookActivity activity;
    final LogbookItemHolder views;

    public LoadingVisibleAnimListener(LogbookActivity activity, LogbookItemHolder views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public void onAnimationStart(Animation a) {
    }

    @Override
    public void onAnimationEnd(Animation a) {
        views.actionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation a) {
    }
}
