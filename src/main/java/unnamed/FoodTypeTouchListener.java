/*
 * Logs an analytics event when a touch begins on the food type control.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.elvirix.genie.food.FoodEditActivity;

public class FoodTypeTouchListener implements View.OnTouchListener
{

	final FoodEditActivity owner;

	public FoodTypeTouchListener(FoodEditActivity owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			Analytics.trackEvent(FoodEditActivity.getScreenName(owner), "TypeClick");
		// Returning false lets the touch continue to the view's own handling, so this listener
		// only observes.
		return false;
	}

}
