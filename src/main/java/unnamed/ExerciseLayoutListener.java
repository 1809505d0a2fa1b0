/*
 * Sizes exercise pager pages once the card's parent has a measured width, then unregisters itself
 * so the sizing happens once.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.elvirix.genie.R;

class ExerciseLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ExerciseCard card;
    final ViewGroup group;
    final Context context;
    final ExerciseCardAdapter adapter;

    ExerciseLayoutListener(ExerciseCard card, ViewGroup group, Context context, ExerciseCardAdapter adapter) {
        this.card = card;
        this.group = group;
        this.context = context;
        this.adapter = adapter;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Layout passes with zero width are skipped and the listener stays registered.
        if (group.getMeasuredWidth() != 0) {
            float dimensionSize = context.getResources().getDimension(R.dimen.home_view_pager_item_image_size);
            // Pages take the image size as a fraction of the parent width, capped at 1: a 300 px
            // image in a 1080 px parent gives about 0.28, and in a 200 px parent gives 1.
            float ratio = dimensionSize / group.getMeasuredWidth();
            adapter.setPageWidth(ratio > 1 ? 1 : ratio);
            if (Build.VERSION.SDK_INT < 16) {
                group.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                group.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}
