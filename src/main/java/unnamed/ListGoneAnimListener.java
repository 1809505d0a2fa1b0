/*
 * Animation listener that hides the holder's info layout with GONE when the animation ends, the
 * counterpart of ListVisibleAnimListener; start and repeat do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.elvirix.genie.feeds.LogbookActivity;

public class ListGoneAnimListener implements Animation.AnimationListener {
    final LogbookActivity activity;
    final LogbookItemHolder views;

    public ListGoneAnimListener(LogbookActivity activity, LogbookItemHolder views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public void  onAnimationStart(Animation a) {
    }

    @Override
    public void  onAnimationEnd(Animation a) {
        views.infoLayout.setVisibility(View.GONE);
    }

    @Override
    public void  onAnimationRepeat(Animation a) {
    }
}
