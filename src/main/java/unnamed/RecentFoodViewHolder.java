/*
 * Caches the name and meal text views of a recent-food row.
 */
package unnamed;

import android.widget.TextView;

class RecentFoodViewHolder {
	TextView nameView; 
	TextView mealView;
}
