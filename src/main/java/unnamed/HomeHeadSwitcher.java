/*
 * Inflates a data-free row with view type 0 and wires its image to a SwitcherClickListener that
 * holds the parent list, so attaching and binding have nothing to do.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvirix.genie.R;

/**
 * Row on top of the home feed list whose image toggles the list.
 */
public class HomeHeadSwitcher implements FeedRow {

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_home_head_switcher, parent, false);
        final View image = view.findViewById(R.id.switchImage);
        // The parent passed in here is the view the listener later casts and toggles, so this row
        // must be created inside that list.
        image.setOnClickListener(new SwitcherClickListener(this, parent));
        return view;
    }

    @Override
    public void onAttach(Context context) {
    }

    @Override
    public void bindView(Context context, View view) {
    }
}
