/*
 * Contract for one home feed row: its view type, view creation, an attach hook and binding.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface FeedRow {
    int getViewType();

    View createView(Context context, ViewGroup viewGroup);

    void onAttach(Context context);

    void bindView(Context context, View view);
}
