/*
 * Caches the views of one quote category row and toggles that row's category on click. The bit for
 * the row's item id is flipped in the adapter's shared BitSet, the whole set is saved to settings
 * and the list is redrawn.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class QuoteCatViewHolder implements View.OnClickListener {
    final QuoteCatAdapter adapter;
    /**
     * Set by bindView each time the view is bound to a row.
     */
    public int position;
    public ImageView iconView;
    public ImageView selectedView;
    public TextView titleView;
    public TextView countView;

    QuoteCatViewHolder(QuoteCatAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Converts the position to a category id; for example, position 2 flips bit 3.
        int index = (int) adapter.getItemId(position);
        adapter.selectedCats.set(index, !adapter.selectedCats.get(index));
        ProfileStore.getSettings(adapter.fragment.getActivity()).setQuotes(adapter.selectedCats);
        adapter.notifyDataSetChanged();
        Analytics.trackEventWithLabel("EncQuote", "select", adapter.getItem(position));
    }
}
