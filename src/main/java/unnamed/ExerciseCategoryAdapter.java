/*
 * Binds exercise category names into two-line items in ExerciseCategoryFragment's grid. The first
 * line is the name and the second is the fragment's categoryDescs entry at the same position. Each
 * view gets a TextHolder tag once in createView, and bindView reuses it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

final class ExerciseCategoryAdapter extends ObjectListAdapter<String> {
    final ExerciseCategoryFragment fragment;

    public ExerciseCategoryAdapter(ExerciseCategoryFragment fragment, Context context, List<String> objects) {
        super(context, objects);
        this.fragment = fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // Platform two-line item layout; its text1 and text2 views are cached in the holder.
        View view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        TextHolder viewHolder = new TextHolder(this);
        assert view != null;
        viewHolder.primaryText = (TextView) view.findViewById(android.R.id.text1);
        viewHolder.secondaryText = (TextView) view.findViewById(android.R.id.text2);
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position. ExerciseCategoryClickListener also indexes categories by
        // position.
        return position;
    }

    @Override
    public void bindView(String o, View view, int position) {
        TextHolder holder = (TextHolder) view.getTag();
        holder.primaryText.setText(o);
        // categoryDescs needs at least as many entries as categories, or binding a later row
        // throws ArrayIndexOutOfBoundsException.
        holder.secondaryText.setText(fragment.categoryDescs[position]);
    }
}
