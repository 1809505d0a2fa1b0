/*
 * Animation listener that sets the holder's info layout VISIBLE only once the animation ends,
 * undoing ListGoneAnimListener; nothing happens at start or on repeat.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.elvirix.genie.feeds.LogbookActivity;

public class ListVisibleAnimListener implements Animation.AnimationListener {
    final LogbookActivity activity;
    final LogbookItemHolder views;

    public ListVisibleAnimListener(LogbookActivity activity2, LogbookItemHolder views2) {
        this.activity = activity2;
        this.views = views2;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        views.infoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
