/*
 * Each time it runs, replaces the recent-food adapter's rows with the fragment's current list of
 * distinct recent records.
 */
package unnamed;

class FoodListDataObserver extends HandlerTask {
    final RecentFoodListFragment fragment;

    FoodListDataObserver(RecentFoodListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        this.fragment.adapter.setItems(this.fragment.getRecentFoods());
    }
}
