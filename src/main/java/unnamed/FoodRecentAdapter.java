/*
 * Builds and fills the rows of the recent-food list. createView inflates a row and stores a
 * RecentFoodViewHolder in its tag. bindView reads that tag to set the record's name and its
 * formatted record time. Row ids are plain positions.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvirix.genie.R;

import java.util.List;

final class FoodRecentAdapter extends ObjectListAdapter<FoodRecord> {
    final RecentFoodListFragment fragment;
	
	public FoodRecentAdapter(RecentFoodListFragment fragment, Context context, List<FoodRecord> items) {
		super(context, items);
        this.fragment = fragment;
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		View v = inflater.inflate(R.layout.list_item_food_recent, parent, false);
		RecentFoodViewHolder holder = new RecentFoodViewHolder();

		assert v != null;
		holder.nameView = (TextView) v.findViewById(R.id.text_name);
		holder.mealView = (TextView) v.findViewById(R.id.text_meal);
        v.setTag(holder);
		
		return v;
	}

	@Override
	public void bindView(FoodRecord item, View v, int position) {
        // When the fragment is detached, getActivity() would give no context for formatting the
        // date, so binding is skipped and the recycled row keeps its old text.
        if (!this.fragment.isAdded()) {
            return;
        }
        
		assert v != null;
		RecentFoodViewHolder holder = (RecentFoodViewHolder) v.getTag();
		holder.nameView.setText(item.getName());
		// If formatDate throws IndexOutOfBoundsException, the error is swallowed and the meal line
		// keeps whatever text the recycled view already held.
		try {
            holder.mealView.setText(
                AppUtils.formatDate(this.fragment.getActivity(), item.getRecordTime()));
		} catch (IndexOutOfBoundsException e) {
		}
	}
	
	@Override
	public long getItemId(int position) {
		// The id is the row position, so it stays the same when setItems replaces the data and
		// does not identify a record.
		return position;
	}
}
