/*
 * Backs the reminder list: it holds a snapshot of all reminders from the store and binds each one
 * to a row showing its time and name, with a delete button. reload() replaces the snapshot and
 * notifies the list. Rows are recycled through a view holder that is also the delete button's
 * listener, so the holder's position is refreshed on every bind.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.reminder.ReminderActivity;

import java.util.List;

public class ReminderListAdapter extends BaseAdapter {
    final ReminderActivity activity;
    /**
     * Guards reminders: every read of the list and each replacement in this class synchronizes on
     * it.
     */
    private final Object dataLock = new Object();
    private List<Reminder> reminders;

    public ReminderListAdapter(ReminderActivity reminderActivity) {
        this.activity = reminderActivity;
        reload();
    }

    /**
     * Also synchronized on the adapter itself, so concurrent reload calls run one at a time; the
     * store load happens while both locks are held.
     */
    public synchronized void reload() {
        synchronized (dataLock) {
            reminders = ReminderStore.getInstance().loadAll();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        synchronized (dataLock) {
            return reminders == null ? 0 : reminders.size();
        }
    }

    public Reminder getReminder(int position) {
        synchronized (dataLock) {
            // A position past the end gives null instead of throwing, for example position 3 of a
            // 3-item list.
            return reminders.size() > position ? reminders.get(position) : null;
        }
    }

    @Override
    public Object getItem(int i) {
        return getReminder(i);
    }

    @Override
    public long getItemId(int position) {
        synchronized (dataLock) {
            // Entering dataLock again inside getReminder works because Java monitors are
            // reentrant; a missing reminder yields the id -1.
            Reminder reminder = getReminder(position);
            return reminder == null ? -1 : reminder.getId();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Reminder reminder = getReminder(position);
        final ReminderViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ReminderViewHolder(this);
            convertView = activity.getLayoutInflater().inflate(R.layout.list_item_reminder, parent, false);
            assert convertView != null;
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            viewHolder.deleteButton = (ImageButton) convertView.findViewById(R.id.delete_btn);
            viewHolder.deleteButton.setOnClickListener(viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReminderViewHolder) convertView.getTag();
        }
        // A recycled row must point at the item it now shows.
        viewHolder.position = position;

        viewHolder.timeText.setText(ReminderActivity.formatTimeLabel(activity, reminder.getAlarmMinutes()));
        final int[] whatIds = ReminderActivity.getWhatIds(activity);
        int what = reminder.getWhat();
        // Linear search of the activity's id array; the matching index picks the label from the
        // parallel string array. If no id matches, the name text is left as it was, which for a
        // recycled row is the previous item's name.
        for (int i = 0; i < whatIds.length; i++) {
            if (whatIds[i] == what) {
                viewHolder.nameText.setText(ReminderActivity.getWhatStrings(activity)[i]);
                break;
            }
        }

        return convertView;
    }
}
