/*
 * Lists food types as two-line rows. Each Integer item is used as an index into two string arrays
 * loaded once from resources: the type names and their descriptions.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvirix.genie.R;

import java.util.List;

final class FoodTypeAdapter extends ObjectListAdapter<Integer> {
    final FoodTypePickerDialogFragment fragment;
    private final String[] names;
    private final String[] descriptions;

    public FoodTypeAdapter(FoodTypePickerDialogFragment fragment, Context context, List<Integer> items) {
        super(context, items);
        this.fragment = fragment;
        // Both arrays must line up with the type values, and each must have an entry for every
        // type the dialog lists.
        this.names = context.getResources().getStringArray(R.array.food_types);
        this.descriptions = context.getResources().getStringArray(R.array.food_type_descriptions);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        // The holder keeps the two text views so that bindView does not have to look them up again
        // when a view is recycled.
        FoodTypeViewHolder holder = new FoodTypeViewHolder(this);

        assert view != null;
        holder.title = (TextView) view.findViewById(android.R.id.text1);
        holder.subtitle = (TextView) view.findViewById(android.R.id.text2);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(Integer item, View v, int position) {
        FoodTypeViewHolder holder = (FoodTypeViewHolder) v.getTag();
        // A type value of 2 shows names[2] as the title and descriptions[2] as the subtitle. A
        // value beyond either array throws ArrayIndexOutOfBoundsException.
        holder.title.setText(this.names[item.intValue()]);
        holder.subtitle.setText(this.descriptions[item.intValue()]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
