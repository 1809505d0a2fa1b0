/*
 * Sizes FoodCardAdapter pages once the parent has a width. Each page gets the image size divided
 * by the parent width, capped at the full width. The listener then removes itself, so the sizing
 * runs once per registration.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.elvirix.genie.R;

class FoodCardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FoodCard card;
    final Context context;
    final ViewGroup group;
    final FoodCardAdapter adapter;

    FoodCardLayoutListener(FoodCard card, ViewGroup group, Context context, FoodCardAdapter adapter) {
        this.card = card;
        this.group = group;
        this.context = context;
        this.adapter = adapter;
    }

    public void onGlobalLayout() {
        float pageWidth = 1.0F;
        // While the parent is unmeasured nothing happens and the listener stays registered, so it
        // runs again on the next layout pass.
        if (group.getMeasuredWidth() != 0) {
            // Example: a 120 pixel image in a 480 pixel parent gives 0.25; a 600 pixel image in
            // the same parent gives 1.25, so 1.0 is kept.
            float widthMargin = context.getResources().getDimension(R.dimen.home_view_pager_item_image_size) / ((float) group.getMeasuredWidth());
            // page width is capped at the full width
            if (!(widthMargin > 1.0F)) {
                pageWidth = widthMargin;
            }
            adapter.setPageWidth(pageWidth);
            // removeOnGlobalLayoutListener exists from API 16 on; older versions only have the
            // earlier removeGlobalOnLayoutListener name.
            if (Build.VERSION.SDK_INT < 16) {
                group.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                group.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }
}
