/*
 * Animation that shrinks a view's layout height from a starting value to nothing and then hides
 * it.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation {
    final View view;
    final int targetHeight;

    CollapseAnimation(View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The last frame sets GONE instead of height 0; earlier frames scale down, e.g. 200 px at
        // time 0.25 gives 150 px.
        if (interpolatedTime == 1) {
            view.setVisibility(View.GONE);
        } else {
            view.getLayoutParams().height = targetHeight
                    - (int) (targetHeight * interpolatedTime);

            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
