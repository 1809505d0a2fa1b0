package unnamed;

import android.view.View;

/**
 * Receives photo taps from food rows. index is the row position from the last bind.
 */
public interface FoodItemMenuListener
{

	/**
	 * clicked on photo view in food listing
	 */
	public abstract void onMenuClick(View v, int index);

}
