/*
 * Handles a click on the conversion-unit control of the food edit screen. It logs an analytics
 * event, then opens a unit picker seeded with the current amount mode, serving size and serving
 * unit.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.elvirix.genie.R;
import com.elvirix.genie.food.FoodEditActivity;

public class ConversionUnitClickListener implements View.OnClickListener
{

	final FoodEditActivity owner;

	public ConversionUnitClickListener(FoodEditActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		Analytics.trackEvent(FoodEditActivity.getScreenName(owner), "ConUnit");
		// Both the serving unit and the typed serving-size text must be non-empty, because the
		// picker is built from them; otherwise a short toast asks the user to set the serving size
		// first.
		if (!TextUtils.isEmpty(FoodEditActivity.getServingUnit(owner)) && !TextUtils.isEmpty(FoodEditActivity.getServingSizeInput(owner).getText()))
		{
			FoodUnitPickerDialog dialog = FoodUnitPickerDialog.newInstance(FoodEditActivity.getAmountMode(owner), FoodEditActivity.getServingSize(owner), FoodEditActivity.getServingUnit(owner));
			dialog.show(owner.getSupportFragmentManager(), "dialog");
		}
		else
		{
			Toast.makeText(owner, R.string.warn_set_serving_size, Toast.LENGTH_SHORT).show();
		}
	}

}
