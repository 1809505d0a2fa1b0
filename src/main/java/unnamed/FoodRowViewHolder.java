package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached row views, stored as the row's tag. Also acts as the photo click listener and forwards
 * its stored position. listener is null when the photo area is hidden.
 */
class FoodRowViewHolder implements View.OnClickListener
{

	/**
	 * position in list trigger context menu
	 */
	int position;

	FoodItemMenuListener listener;

	TextView nameView;

	TextView sourceView;

	TextView brandView;

	TextView unitSizeView;

	TextView calorieView;

	/**
	 * icon shown when food is pending update
	 */
	ImageView photoIcon;

	@Override
	public void onClick(View v)
	{
		listener.onMenuClick(v, position);
	}

}
