/*
 * Receives the fragment's level argument and the tapped category's id.
 */
package unnamed;

public interface CategorySelectListener {
    void onCategorySelected(int level, long categoryId);
}
