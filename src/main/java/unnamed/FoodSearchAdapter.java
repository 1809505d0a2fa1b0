/*
 * Backs the paged food search list. The constructor builds a FoodSearchDto from the activity's
 * category and query and gets one FetchRequest from the store, with this adapter as the callback.
 * loadNextPage restarts that request, and onUpdated receives each page. endSearchSession releases
 * the request when the search ends.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvirix.genie.domain.FoodSearchDto;
import com.elvirix.genie.food.FoodSearchActivity;

import java.util.List;

public class FoodSearchAdapter extends LoadingListAdapter<FoodItem> implements FoodItemMenuListener {
    final FoodSearchActivity activity;
    protected final FetchRequest presenter;

    public FoodSearchAdapter(FoodSearchActivity activity, Context context) {
        super(context);
        this.activity = activity;

        FoodSearchDto dto = new FoodSearchDto();
        // When the activity has a category, the search key is that category's name, looked up by
        // id in FoodCategoryManager.
        if (FoodSearchActivity.hasCategory(this.activity)) {
            dto.key = FoodCategoryManager.getInstance().findById(FoodSearchActivity.getCategoryId(this.activity)).getName();
        }
        if (FoodSearchActivity.getQuery(this.activity) != null) {
            dto.query = FoodSearchActivity.getQuery(this.activity);
        }

        // The request is made once and kept, so every later page load goes through this same
        // object until endSearchSession releases it.
        this.presenter = AuthService.getStore().searchFood(dto, this);

        // In mode 1 the result list gets a context menu, which onMenuClick then opens for the
        // tapped row.
        if (FoodSearchActivity.getMode(this.activity) == 1) {
            this.activity.registerForContextMenu(FoodSearchActivity.getResultList(this.activity));
        }
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent) {
        return FoodItemViews.createView(inflater, parent, null);
    }

    @Override
    public void bindView(int position, View convertView) {
        FoodItemViews.bindView((FoodItem) getItem(position), convertView, position);
    }

    @Override
    public long getItemId(int position) {
        FoodItem item = (FoodItem) getItem(position);
        // When there is no item at the position, -1 is returned instead of a food id.
        return item == null ? -1 : item.getId();
    }

    @Override
    protected void loadNextPage() {
        this.presenter.start();
    }

    @Override
    public void onUpdated(FetchRequest<List<FoodItem>> pageableFetchSession, List<FoodItem> entries) {
        super.onUpdated(pageableFetchSession, entries);
        // Runs after the base class has added the page, so a count of 0 means the search found
        // nothing, and the query is logged as an empty search.
        if (getCount() == 0) {
            Analytics.trackEventWithLabel(this.activity.getScreenName(), "SearchEmpty", FoodSearchActivity.getQuery(this.activity));
        }
    }

    @Override
    public void onMenuClick(View v, int position) {
        FoodSearchActivity.getResultList(this.activity).showContextMenuForChild(v);
    }

    public void endSearchSession() {
        this.presenter.release();
    }
}
