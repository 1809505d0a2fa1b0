/*
 * Yes/no callback for removing a food from my foods: yes removes it through FavoriteManager and
 * starts a sync with the stored context, and no does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class FoodRemoveFavConfirmListener implements OnYesNoClickListener
{

	final FoodItem food;

	final Context context;

	FoodRemoveFavConfirmListener(FoodItem food, Context context)
	{
		this.food = food;
		this.context = context;
	}

	@Override
	public void onYes(DialogInterface dialog)
	{
		FavoriteManager manager = FavoriteManager.getInstance();
		manager.removeFavorite(food);
		manager.startSync(context);
	}

	@Override
	public void onNo(DialogInterface dialog)
	{
	}

}
