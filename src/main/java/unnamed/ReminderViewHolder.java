/*
 * Caches one reminder row's views and is also its delete button's listener. On click it asks the
 * activity to delete the reminder at the row's current position, which the adapter updates on
 * every bind.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

class ReminderViewHolder implements View.OnClickListener {
    final ReminderListAdapter adapter;
    public TextView timeText;
    public TextView nameText;
    public ImageButton deleteButton;
    public int position;

    ReminderViewHolder(ReminderListAdapter reminderListAdapter) {
        this.adapter = reminderListAdapter;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.deleteReminder(adapter.getReminder(position));
    }
}
