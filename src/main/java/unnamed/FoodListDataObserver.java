package unnamed;

/**
 * Reloads the fragment's adapter whenever either manager reports a change.
 */
class FoodListDataObserver extends HandlerTask {
    final FoodListFragment2 fragment;

    FoodListDataObserver(FoodListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void execute() {
        this.fragment.adapter.setItems(this.fragment.getRecentFoods());
    }
}
