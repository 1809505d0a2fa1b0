/*
 * Animation that grows a view's layout height from 0 up to a measured target.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

final class ExpandAnimation extends Animation {
    final View view;
    final int targetHeight;

    ExpandAnimation(View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Frames scale the target, e.g. 200 px at 0.5 gives 100; the last frame sets WRAP_CONTENT
        // so the view still resizes to later content.
        view.getLayoutParams().height = interpolatedTime == 1 ?
                LinearLayout.LayoutParams.WRAP_CONTENT
                : (int) (targetHeight * interpolatedTime);

        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
