/*
 * Handles a click on the home header image by toggling the feed list the row was created in.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.elvirix.genie.widget.HomeFeedListView;

class SwitcherClickListener implements View.OnClickListener {
    final HomeHeadSwitcher owner;
    final ViewGroup parent;

    SwitcherClickListener(HomeHeadSwitcher owener, ViewGroup parent) {
        this.owner = owener;
        this.parent = parent;
    }

    /**
     * Requires the stored parent to be a HomeFeedListView, since it is cast before toggle is
     * called.
     */
    @Override
    public void onClick(View v) {
        ((HomeFeedListView) this.parent).toggle();
    }

}
