/*
 * Callback for a tap on a food row, given the row's view and its food.
 */
package unnamed;

import android.view.View;

public interface OnFoodClickListener
{

	public abstract void onFoodClick(View view, FoodItem food);

}
