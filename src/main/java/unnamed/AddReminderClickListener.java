/*
 * Handles the add button on the reminder screen by reading the chosen time and the spinner's
 * selected entry. It creates a reminder only when none exists yet for that time and entry. A new
 * reminder is inserted through the store, then a sync is started, then an alarm is scheduled, in
 * that order. A limit failure or a duplicate is reported with a short toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.elvirix.genie.R;
import com.elvirix.genie.reminder.ReminderActivity;

public class AddReminderClickListener implements View.OnClickListener {
    final ReminderActivity activity;

    public AddReminderClickListener(ReminderActivity reminderActivity) {
        this.activity = reminderActivity;
    }

    @Override
    public void onClick(View view) {
        ReminderStore reminderService = ReminderStore.getInstance();
        // The spinner position indexes the activity's id array, so the spinner entries and that
        // array must stay in the same order.
        int what = ReminderActivity.getWhatIds(activity)[ReminderActivity.getNameSpinner(activity).getSelectedItemPosition()];
        if (!reminderService.existsAt(ReminderActivity.getSelectedMinutes(activity), what)) {
            try {
                Reminder reminder = new Reminder();
                reminder.setAlarmMinutes(ReminderActivity.getSelectedMinutes(activity));
                reminder.setWhat(what);
                // If the limit is reached this throws before the sync and scheduling lines, so a
                // rejected reminder is never synced or scheduled.
                reminderService.insertIfUnderLimit(reminder);
                reminderService.startSync(activity);
                AppUtils.scheduleReminder(activity, reminder);
            } catch (FreemiumLimitException e) {
                Toast.makeText(activity, e.formatMessage(activity), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, R.string.txt_reminder_already_exists, Toast.LENGTH_SHORT).show();
        }
    }
}
