/*
 * Holds a primary and a secondary TextView together with the ExerciseCategoryAdapter passed at
 * construction.
 */
package unnamed;

import android.widget.TextView;

class TextHolder {
    public TextView primaryText;
    public TextView secondaryText;

    TextHolder(ExerciseCategoryAdapter owner) {
        this.owner = owner;
    }

    final ExerciseCategoryAdapter owner;
}
