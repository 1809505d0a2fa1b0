/*
 * Adapts a list of FoodCategory items to the platform's two-line list row, one row per category.
 * createView inflates the row and stores a CategoryViewHolder in the row's tag. bindView can then
 * fill a recycled row from that tag without looking the views up again. It writes only the
 * category name.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

final class CategoryAdapter extends ObjectListAdapter<FoodCategory> {
    final FoodCategoryFragment fragment;

    public CategoryAdapter(FoodCategoryFragment fragment, Context context, List objects) {
        super(context, objects);
        this.fragment = fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(android.R.layout.simple_list_item_2, container, false);
        CategoryViewHolder holder = new CategoryViewHolder(this);
        assert view != null;
        holder.nameText = (TextView)view.findViewById(android.R.id.text1);
        holder.subText = (TextView)view.findViewById(android.R.id.text2);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(FoodCategory item, View view, int position) {
        CategoryViewHolder holder = (CategoryViewHolder) view.getTag();
        holder.nameText.setText(item.getName());
    }

    /**
     * Ids are plain positions, not category ids. The click listener looks up the real category id
     * from the position instead.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
