/*
 * Animates the layout height of a HomeFeedListView from one value to another, once per animation
 * frame.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.elvirix.genie.widget.HomeFeedListView;

public class HeightAnimation extends Animation {

    final HomeFeedListView view;
    final int fromHeight;
    final int toHeight;

    public HeightAnimation(HomeFeedListView listView, int from, int to) {
        view = listView;
        fromHeight = from;
        toHeight = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Height is linear in interpolated time: from 100 to 300 at 0.5 gives 200. requestLayout
        // makes the new height take effect.
        view.getLayoutParams().height = fromHeight + (int)((toHeight-fromHeight)*interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the animation framework that the view's bounds change on every frame.
        return true;
    }
}
