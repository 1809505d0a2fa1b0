/*
 * Backs the quote category list. Each row shows a category icon, title and quote count, plus a
 * mark when the category is selected. The constructor loads the selection bits from settings and
 * the icon array. It counts quotes per category by looking up string arrays named
 * encourage_quote_0, encourage_quote_1 and so on. Rows are looked up by item id, which is position
 * plus one. QuoteCatViewHolder toggles bits in selectedCats, and reloadSelection re-reads them
 * after another screen changed settings.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvirix.genie.R;

import java.util.BitSet;
import java.util.List;

final class QuoteCatAdapter extends ObjectListAdapter<String> {
    final EncourageQuoteCatFragment fragment;
    private TypedArray iconArray;
    private int[] quoteCounts;
    /**
     * One bit per category id, shared with QuoteCatViewHolder, which flips and saves bits on
     * click.
     */
    BitSet selectedCats;

    public QuoteCatAdapter(EncourageQuoteCatFragment fragment, Context context, List<String> objects) {
        super(context, objects);
        this.fragment = fragment;
        // false because no rows exist yet to refresh.
        reloadSelection(false);
        iconArray = fragment.getResources().obtainTypedArray(R.array.encourage_quote_category_icons);
        assert iconArray != null;
        // One count per icon entry, so the icon array's length decides how many categories get a
        // count; index i is category id i.
        quoteCounts = new int[iconArray.length()];
        for (int i = 0; i < quoteCounts.length; i++) {
            int resId = fragment.getResources().getIdentifier("encourage_quote_" + i, "array", DeviceIdentity.packageName);
            // A missing array, where getIdentifier returns 0, counts as 0 quotes. Example: with no
            // encourage_quote_3 array, category 3 shows a count of 0.
            if (resId != 0)
                quoteCounts[i] = fragment.getResources().getStringArray(resId).length;
            else
                quoteCounts[i] = 0;
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_item_encourage_quote, parent, false);
        QuoteCatViewHolder viewHolder = new QuoteCatViewHolder(this);
        assert view != null;
        viewHolder.iconView = (ImageView) view.findViewById(R.id.image_icon);
        viewHolder.iconView.setOnClickListener(viewHolder);
        viewHolder.selectedView = (ImageView) view.findViewById(R.id.image_selected);
        viewHolder.selectedView.setOnClickListener(viewHolder);
        viewHolder.titleView = (TextView) view.findViewById(R.id.text_title);
        viewHolder.countView = (TextView) view.findViewById(R.id.text_count);
        view.setTag(viewHolder);
        return view;
    }

    // Category ids start at 1 because the first category entry is left out of the list
    @Override
    public long getItemId(int position) {
        return position + 1;
    }

    @Override
    public void bindView(String o, View view, int position) {
        QuoteCatViewHolder holder = (QuoteCatViewHolder) view.getTag();

        // Stored so the holder's click handler knows which row it belongs to.
        holder.position = position;
        holder.iconView.setImageResource(iconArray.getResourceId(
                (int) getItemId(position), R.drawable.ic_encourage_quote_cat_1));
        holder.selectedView.setVisibility(
                selectedCats.get((int) getItemId(position)) ? View.VISIBLE : View.GONE);
        holder.titleView.setText(getItem(position));
        // The count is passed twice: once to pick the plural form and once to fill the format.
        holder.countView.setText(fragment.getResources().getQuantityString(
                R.plurals.txt_encourage_quote_count,
                quoteCounts[(int) getItemId(position)],
                quoteCounts[(int) getItemId(position)]));
    }

    public void reloadSelection(boolean notify) {
        selectedCats = ProfileStore.getSettings(fragment.getActivity()).getQuotes();
        // With notify true, the visible rows are redrawn with the new bits.
        if (notify)
            notifyDataSetChanged();
    }
}
