/*
 * Row view holder stored as the row's tag, so recycled rows skip repeated view lookups.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.TextView;

class HabitItemHolder
{
    final HabitsAdapter adapter;
    public TextView descText;
	public TextView goalText;
    public FrameLayout recordLayout;

	HabitItemHolder(HabitsAdapter adapter)
	{
		this.adapter = adapter;
	}
}
