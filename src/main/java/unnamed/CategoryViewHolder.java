/*
 * Caches a category row's two text views, kept in the row's tag.
 */
package unnamed;

import android.widget.TextView;

class CategoryViewHolder {
    final CategoryAdapter adapter;
    public TextView nameText;
    public TextView subText;

    CategoryViewHolder(CategoryAdapter adapter) {
        this.adapter = adapter;
    }
}
