/*
 * Holder stored as the record area's tag, carrying its icon and count text for click handling.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class HabitRecordingHolder
{
    final HabitsAdapter adapter;
    public ImageView icon;
    public TextView recordText;

	HabitRecordingHolder(HabitsAdapter adapter)
	{
		this.adapter = adapter;
	}
}
