/*
 * Opens the habits database screen from the habits fragment when tapped, with no mode extras; this
 * is the empty list's shortcut for editable dates.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.elvirix.genie.lifetime.HabitsDBActivity;

class HabitsOpenDbListener implements View.OnClickListener
{
	final HabitsFragment habitsFragment;

	HabitsOpenDbListener(HabitsFragment habitsFragment)
	{
		this.habitsFragment = habitsFragment;
	}

	@Override
		public void onClick(View v)
		{
			Intent intent = new Intent(habitsFragment.getActivity(), HabitsDBActivity.class);
			habitsFragment.startActivityForResult(intent, 0);
		}
}
