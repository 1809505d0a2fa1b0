/*
 * Completes an expand or collapse of the feed when its animation ends, restoring layout and state
 * on the list view; start and repeat do nothing.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.elvirix.genie.R;
import com.elvirix.genie.widget.HomeFeedListView;

public class HomeFeedToggleAnimationListener implements Animation.AnimationListener {

    final HomeFeedListView view;
    final int originalHeight;
    final ViewGroup.LayoutParams params;
    final boolean expanded;

    public HomeFeedToggleAnimationListener(HomeFeedListView listView, int originalHeight,
                                                ViewGroup.LayoutParams params, boolean expanded) {
        view = listView;
        this.originalHeight = originalHeight;
        this.params = params;
        this.expanded = expanded;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.smoothScrollToPosition(0);
        // Puts back the height saved before the animation and reapplies the stored layout params,
        // replacing whatever height was in place during the animation.
        view.getLayoutParams().height = originalHeight;
        view.setLayoutParams(params);
        // The expanded flag is stored on the view only here, once the animation has ended.
        HomeFeedListView.setExpanded(view, expanded);

        ImageView toggleImage = (ImageView)view.findViewById(R.id.switchImage);
        if (toggleImage != null) {
            // Expanded shows the down arrow and collapsed shows the up arrow; the image view may
            // be absent, in which case it is skipped.
            toggleImage.setImageResource(expanded ? R.drawable.ic_home_arrow_down : R.drawable.ic_home_arrow_up);
        }

        // The switch listener is optional and is told last, after the view state and the icon are
        // updated.
        if (HomeFeedListView.getSwitchListener(view) != null) {
            HomeFeedListView.getSwitchListener(view).onSwitchExpanded(expanded);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
