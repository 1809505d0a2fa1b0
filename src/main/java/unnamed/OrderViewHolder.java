/*
 * Holds the views of one order row and toggles that row's item section. Each click swaps the more
 * button's icon, expands or collapses itemLayout through AppUtils, then flips expanded.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvirix.genie.R;

import java.util.ArrayList;

class OrderViewHolder implements View.OnClickListener {
    TextView orderNoText;
    TextView dateText;
    TextView payTypeText;
    TextView amountText;
    TextView shipNameText;
    TextView shipAddrText;
    TextView statusText;

    ImageButton moreButton;

    ViewGroup itemLayout;

    /**
     * Item sub-rows reused across binds; only the first items.length of them are visible for the
     * current order.
     */
    ArrayList<View> itemViews;

    /**
     * Starts collapsed; onClick reads it to pick the direction and the icon.
     */
    boolean expanded = false;

    @Override
    public void onClick(View v) {
        if (expanded) {
            moreButton.setImageResource(R.drawable.ic_food_more);
            AppUtils.collapse(itemLayout);
        }
        else {
            moreButton.setImageResource(R.drawable.ic_food_less);
            AppUtils.expand(itemLayout);
        }
        expanded = !expanded;
    }
}
