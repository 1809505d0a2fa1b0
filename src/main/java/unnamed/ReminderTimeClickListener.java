/*
 * Opens the time picker dialog for the reminder screen, seeded with the currently selected time.
 * The selection is held as a count of minutes, so 615 is passed as 615 / 60 = 10 and 615 % 60 =
 * 15.
 */
package unnamed;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.elvirix.genie.reminder.ReminderActivity;

public class ReminderTimeClickListener implements View.OnClickListener {
    final ReminderActivity activity;

    public ReminderTimeClickListener(ReminderActivity reminderActivity) {
        this.activity = reminderActivity;
    }

    @Override
    public void onClick(View v) {
        DialogFragment newFragment = TimePickerFragment.newInstance(ReminderActivity.getSelectedMinutes(activity) / 60, ReminderActivity.getSelectedMinutes(activity) % 60);
        newFragment.show(activity.getSupportFragmentManager(), "dialog");
    }
}
