/*
 * Forwards a tap on a category cell to the fragment's CategorySelectListener and logs an analytics
 * event with the category's name.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final FoodCategoryFragment fragment;

    CategoryItemClickListener(FoodCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tap is ignored when the fragment is detached or has no listener. Position i indexes
        // fragment.categories, the same list the adapter shows.
        if (fragment.isAdded() && fragment.listener != null) {
            fragment.listener.onCategorySelected(fragment.getArguments().getInt("level"),
                    fragment.categories.get(i).getId());
            Analytics.trackEventWithLabel("ExeCat", "CatClick", fragment.categories.get(i).getName());
        }
    }
}
