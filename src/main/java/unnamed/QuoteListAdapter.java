/*
 * Shows the quotes of one category as list rows of text and an icon that cannot be tapped. When a
 * positive icon-array resource id is given, each row uses the drawable at its own position in that
 * array. Otherwise every row shows the same symbol drawable.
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
import com.elvirix.genie.encourage.EncourageQuoteListActivity;

import java.util.List;

public final class QuoteListAdapter extends ObjectListAdapter<String> {
    final EncourageQuoteListActivity activity;
    private TypedArray iconArray;

    public QuoteListAdapter(EncourageQuoteListActivity activity, Context context, List<String> objects, int arrayId) {
        super(context, objects);
        this.activity = activity;
        // An arrayId of 0 or below leaves iconArray null, and bindView takes that to mean no
        // per-quote icons.
        if (arrayId > 0)
            iconArray = activity.getResources().obtainTypedArray(arrayId);
    }

    @Override
    public boolean isEnabled(int position) {
        // false for every row, so no row can be selected or clicked.
        return false;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater
                .inflate(R.layout.list_item_encourage_quote_list_by_cat, parent, false);
        QuoteListViewHolder viewHolder = new QuoteListViewHolder(this);
        assert view != null;
        viewHolder.textView = (TextView) view.findViewById(R.id.text_quote);
        viewHolder.iconView = (ImageView) view.findViewById(R.id.image_quote_icon);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(String o, View view, int position) {
        QuoteListViewHolder holder = (QuoteListViewHolder) view.getTag();
        holder.textView.setText(getItem(position));
        if (iconArray == null)
            holder.iconView.setImageResource(R.drawable.ic_encourage_quote_list_symbol);
        else
            holder.iconView.setImageDrawable(iconArray.getDrawable(position));
    }
}
