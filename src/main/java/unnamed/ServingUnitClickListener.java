/*
 * When the serving unit control is clicked, logs an analytics event and opens the unit picker
 * dialog preset to the edit screen's current serving unit.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.food.FoodEditActivity;

public class ServingUnitClickListener implements View.OnClickListener
{

	final FoodEditActivity owner;

	public ServingUnitClickListener(FoodEditActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		Analytics.trackEvent(FoodEditActivity.getScreenName(owner), "SerUnit");
		UnitPickerFragment.newInstance(FoodEditActivity.getServingUnit(owner)).show(owner.getSupportFragmentManager(), "dialog");
	}

}
