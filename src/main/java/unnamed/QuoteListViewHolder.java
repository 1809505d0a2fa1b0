/*
 * Holds the text and icon views of one quote row; QuoteListAdapter stores it as the row's tag and
 * reads it back when binding.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class QuoteListViewHolder{
    final QuoteListAdapter adapter;

    public TextView textView;
    public ImageView iconView;

    QuoteListViewHolder(QuoteListAdapter adapter) {
        this.adapter = adapter;
    }
}
