/*
 * Holds a link row as a nullable row id plus a category id and food id that have getters but no
 * setters.
 */
package unnamed;

/** Entity of table FOOD_CATEGORY_LIST: one food listed under one food category. */
public class FoodCategoryList {

    /**
     * Stays null after the no-argument constructor until setId assigns it.
     */
    private Long id;
    private long categoryId;
    private long foodId;

    public FoodCategoryList() {
    }

    public FoodCategoryList(Long id, long categoryId, long foodId) {
        this.id = id;
        this.categoryId = categoryId;
        this.foodId = foodId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public long getFoodId() {
        return foodId;
    }
}
