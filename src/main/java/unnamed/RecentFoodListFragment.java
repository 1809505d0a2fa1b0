/*
 * List fragment that shows distinct recent food records. While its view exists, it refreshes the
 * list when FoodManager or FoodRecordManager notifies it. Row taps go to the hosting activity,
 * which must implement OnRecentFoodClickListener.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elvirix.genie.R;

import java.util.List;

public class RecentFoodListFragment extends ListFragment {
    private OnRecentFoodClickListener listener;
    private HandlerTask dataObserver;
    FoodRecentAdapter adapter;

    public static RecentFoodListFragment newInstance() {
        return new RecentFoodListFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Only the activity is checked, with no parent fragment, so the host activity itself
            // must implement the callback or attaching fails.
            listener = (OnRecentFoodClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + " must implement OnRecentFoodClickListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and removed in onDestroyView, so the same observer is on both managers
        // exactly as long as the view exists. One observer covers changes to foods and to records.
        this.dataObserver = new FoodListDataObserver(this);
        FoodManager.getInstance().addListener(this.dataObserver);
        FoodRecordManager.getInstance().addListener(this.dataObserver);

        return inflater.inflate(R.layout.fragment_food_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The adapter is set before super.onActivityCreated and before any observer callback can
        // use the adapter field.
        adapter = new FoodRecentAdapter(this, getActivity(), getRecentFoods());
        setListAdapter(adapter);
        super.onActivityCreated(savedInstanceState);
    }

    final List<FoodRecord> getRecentFoods() {
        return FoodRecordManager.getInstance().listRecentDistinct();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Passes on the FoodRecord at that position, not the row id, because row ids are only
        // positions.
        listener.onRecentFoodClicked(v, (FoodRecord) l.getItemAtPosition(position));
    }

    @Override
    public void onDestroyView() {
        // Removes the same observer instance that was added, so no refresh reaches an adapter
        // whose view has been destroyed.
        FoodManager.getInstance().removeListener(this.dataObserver);
        FoodRecordManager.getInstance().removeListener(this.dataObserver);

        super.onDestroyView();
    }
}
