/*
 * Spinner selection listener for the reminder screen whose callbacks do nothing. The add button
 * reads the spinner's position directly when clicked, so no selection state needs to be kept here.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.elvirix.genie.reminder.ReminderActivity;

public class EmptyItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final ReminderActivity activity;

    public EmptyItemSelectedListener(ReminderActivity reminderActivity) {
        this.activity = reminderActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
