/*
 * Opens speech input for voice food search, with the result returned to the owning activity under
 * request code 4.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.elvirix.genie.food.FoodListActivity;

public class VoiceSearchClickListener implements View.OnClickListener
{

	final FoodListActivity owner;

	public VoiceSearchClickListener(FoodListActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			Intent intent = AppUtils.createSpeechIntent();
			// If no activity can handle the speech intent, the ActivityNotFoundException is caught
			// and the click does nothing.
			owner.startActivityForResult(intent, 4);
		}
		catch (ActivityNotFoundException e)
		{
			// do nothing
		}
	}

}
