/*
 * Animation listener that hides the holder's action layout once the animation ends; nothing
 * happens at start or on repeat.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.elvirix.genie.feeds.LogbookActivity;

public class ContentGoneAnimListener implements Animation.AnimationListener {
    final LogbookActivity activity;
    final LogbookItemHolder views;

    public ContentGoneAnimListener(LogbookActivity activity, LogbookItemHolder views) {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the action layout stops taking space once the animation
        // has finished.
        views.actionLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
