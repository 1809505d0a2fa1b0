/*
 * Toggles the extra measurement fields: each tap flips the fragment's moreExpanded flag, swaps the
 * button icon, and expands or collapses the layout.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;

import com.elvirix.genie.R;

class MoreToggleListener implements View.OnClickListener {

    final MeasurementFragment fragment;

    MoreToggleListener(MeasurementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        ImageButton btn = fragment.moreButton;
        View more = fragment.moreLayout;

        // True means the layout is hidden right now, so this tap expands it.
        if (fragment.moreExpanded) {
            btn.setImageResource(R.drawable.ic_food_less);
            AppUtils.expand(more);
        } else {
            btn.setImageResource(R.drawable.ic_food_more);
            AppUtils.collapse(more);
        }

        fragment.moreExpanded = !fragment.moreExpanded;
    }
}
