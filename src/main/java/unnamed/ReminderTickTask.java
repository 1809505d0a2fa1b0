/*
 * On each execution, reloads the reminder screen's list from the store, and does nothing while the
 * activity has no adapter yet.
 */
package unnamed;

import com.elvirix.genie.reminder.ReminderActivity;

public class ReminderTickTask extends HandlerTask {
    final ReminderActivity activity;

    public ReminderTickTask(ReminderActivity reminderActivity) {
        this.activity = reminderActivity;
    }

    @Override
    public void execute() {
        if (ReminderActivity.getAdapter(activity) != null) {
            ReminderActivity.getAdapter(activity).reload();
        }
    }
}
