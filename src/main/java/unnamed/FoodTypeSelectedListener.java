/*
 * Copies the spinner selection into the edit screen's food type by mapping the selected position
 * through FoodEditActivity.foodTypes; clearing the selection leaves the type unchanged.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.elvirix.genie.food.FoodEditActivity;

public class FoodTypeSelectedListener implements AdapterView.OnItemSelectedListener
{

	final FoodEditActivity owner;

	public FoodTypeSelectedListener(FoodEditActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		FoodEditActivity.setFoodType(owner, FoodEditActivity.foodTypes[position]);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0)
	{
	}

}
