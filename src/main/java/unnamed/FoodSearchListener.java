/*
 * Starts a food search on the owning activity, either from a click or from the keyboard's search,
 * done or Enter key.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.elvirix.genie.food.FoodListActivity;

public class FoodSearchListener implements View.OnClickListener, TextView.OnEditorActionListener
{

	final FoodListActivity owner;

	private FoodSearchListener(FoodListActivity owner)
	{
		this.owner = owner;
	}

	public FoodSearchListener(FoodListActivity owner, FoodListPageChangeListener onPageChangeListener)
	{
		this(owner);
	}

	@Override
	public void onClick(View v)
	{
		FoodListActivity.performSearch(owner, null);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		boolean handled = false;

		// Enter is matched only on key down, so one press does not search on both down and up; the
		// action counts as handled only if performSearch returns true.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
			handled = FoodListActivity.performSearch(owner, null);

		return handled;
	}

}
