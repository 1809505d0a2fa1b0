package unnamed;

/**
 * Implemented by the host of FoodCategoryPagerFragment: receives the id of a category that has no
 * sub-categories, whose foods are to be listed.
 */
public interface OnCategoryFoodSelected {
    void onFoodSelected(long categoryId);
}
