/*
 * Scrolls the horizontal chip strip so that the chip at the given position is centred after
 * layout. It then unregisters itself, so it runs only on the first layout pass.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import com.elvirix.genie.food.FoodRecordEditActivity;

public class ScrollToSelectedListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FoodRecordEditActivity activity;
    final int position;

    public ScrollToSelectedListener(FoodRecordEditActivity foodRecordEditActivity, int position) {
        this.activity = foodRecordEditActivity;
        this.position = position;
    }

    @Override
    public void onGlobalLayout() {
        HorizontalScrollView parent = (HorizontalScrollView) FoodRecordEditActivity.getChipContainer(this.activity).getParent();
        // The chip's view id is taken from the activity's list of chip ids at this position and
        // then looked up inside the chip container.
        View v = FoodRecordEditActivity.getChipContainer(this.activity).findViewById(
                (Integer) FoodRecordEditActivity.getChipViewIds().get(this.position));

        // center the selected chip in the scroll view
        int x = (int) (v.getX() - ((parent.getWidth() - v.getWidth()) / 2));
        // The target is the chip's left edge minus half of the free width. A chip at x 500 and 100
        // wide, in a 400-wide view, gives 500 - 150 = 350. When the result is 0 or less, the strip
        // is not scrolled.
        if (x > 0) {
            parent.smoothScrollTo(x, 0);
        }

        // removeOnGlobalLayoutListener only exists from API 16, so older versions use the
        // deprecated removeGlobalOnLayoutListener. Either call stops this listener from firing
        // again on later layouts.
        if (Build.VERSION.SDK_INT >= 16) {
            FoodRecordEditActivity.getChipContainer(this.activity).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            FoodRecordEditActivity.getChipContainer(this.activity).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

}
