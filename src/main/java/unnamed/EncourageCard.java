/*
 * Shows one randomly chosen encouraging quote, with an optional icon, drawn from the quote
 * categories enabled in the user's settings. pickQuote records which categories were enabled and
 * picks a quote so that every quote across them is equally likely. bindView re-picks only when the
 * settings have changed since that pick, while onAttach always re-picks. updateViews then shows
 * the quote, or hides both views when no quote is available.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvirix.genie.R;

import java.util.BitSet;
import java.util.Random;

public class EncourageCard implements FeedRow {
    /**
     * Snapshot of the enabled categories used for the last pick, compared against the current
     * settings in bindView.
     */
    private BitSet enabledCategories;
    private String quote;
    /**
     * Set by bindView and reused by onAttach to refresh the views.
     */
    private EncourageHolder holder;
    private Drawable icon;

    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.item_home_encourage, parent, false);
        assert rowView != null;
        EncourageHolder viewHolder = new EncourageHolder(this);
        viewHolder.quoteText = (TextView) rowView.findViewById(R.id.text_quote);
        viewHolder.iconView = (ImageView) rowView.findViewById(R.id.image_quote_icon);
        rowView.setTag(viewHolder);

        pickQuote(context);

        return rowView;
    }

    @Override
    public void bindView(Context context, View rowView) {
        holder = (EncourageHolder) rowView.getTag();

        UserSettingStore profileStore = ProfileStore.getSettings(context);
        if (!profileStore.getQuotes().equals(enabledCategories)) {
            pickQuote(context);
        }

        updateViews(holder);
    }

    /**
     * A null quote hides both views; without a category icon the default quote symbol is shown.
     */
    private void updateViews(EncourageHolder holder) {
        if (quote != null) {
            holder.quoteText.setText(quote);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.quoteText.setVisibility(View.VISIBLE);
            if (icon != null) {
                holder.iconView.setImageDrawable(icon);
            } else {
                holder.iconView.setImageResource(R.drawable.ic_encourage_quote_list_symbol);
            }
        } else {
            holder.iconView.setVisibility(View.GONE);
            holder.quoteText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        pickQuote(context);
        updateViews(holder);
    }

    private void pickQuote(Context context) {
        UserSettingStore profileStore = ProfileStore.getSettings(context);
        enabledCategories = profileStore.getQuotes();

        SparseIntArray masterList = new SparseIntArray();
        SparseIntArray quotes = new SparseIntArray();
        int totalCount = 0;

        // BitSet.length is one past the highest set bit, so an empty set skips the loop and leaves
        // totalCount at zero, which clears the quote.
        for (int i = 0; i < enabledCategories.length(); i++) {
            quotes.put(i, 0);
            if (enabledCategories.get(i)) {
                try {
                    // Categories map to string arrays by index; a missing array leaves that
                    // category's count at zero.
                    int resourceId = context.getResources().getIdentifier("encourage_quote_" + i, "array", DeviceIdentity.packageName);

                    if (resourceId > 0) {
                        masterList.put(i, resourceId);
                        int count = context.getResources().getStringArray(resourceId).length;
                        quotes.put(i, count);
                    }
                } catch (Resources.NotFoundException e) {
                }
            }
            totalCount += quotes.get(i);
        }

        if (totalCount != 0) {
            // Pick one quote at random across all enabled categories
            Random rand = new Random();
            // Weighted pick: with category 0 holding 3 quotes and category 2 holding 5, totalCount
            // is 8; a draw of 4 passes category 0 (4 becomes 1), passes empty category 1, and
            // selects quote 1 of category 2.
            int randomNum = rand.nextInt(totalCount);
            icon = null;

            Resources resources = context.getResources();
            for (int i = 0; i < enabledCategories.length(); i++) {
                if (randomNum < quotes.get(i)) {
                    quote = resources.getStringArray(masterList.get(i))[randomNum];

                    // The optional icon array is read at the same index as the quote, so it must
                    // line up with the quote array entry by entry.
                    int iconResArray = resources.getIdentifier("encourage_quote_icons_" + i, "array", DeviceIdentity.packageName);
                    if (iconResArray > 0) {
                        TypedArray typedArray = resources.obtainTypedArray(iconResArray);
                        assert typedArray != null;
                        icon = typedArray.getDrawable(randomNum);
                        typedArray.recycle();
                    }

                    break;
                } else {
                    randomNum -= quotes.get(i);
                }
            }
        } else {
            quote = null;
        }
    }
}
