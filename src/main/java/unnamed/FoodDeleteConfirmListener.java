/*
 * Yes/no callback for the delete confirmation dialog: yes deletes the held food through
 * FoodManager, and no does nothing.
 */
package unnamed;

import android.content.DialogInterface;

final class FoodDeleteConfirmListener implements OnYesNoClickListener
{

	final FoodItem food;

	FoodDeleteConfirmListener(FoodItem food)
	{
		this.food = food;
	}

	@Override
	public void onYes(DialogInterface dialog)
	{
		FoodManager.getInstance().deleteFood(food);
	}

	@Override
	public void onNo(DialogInterface dialog)
	{
	}

}
