/*
 * Seeds the picker from the profile birthday when a profile with a birthday is present, and
 * otherwise from Profile's default calendar.
 */
package unnamed;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.elvirix.genie.domain.Profile;

import java.sql.Date;
import java.util.Calendar;

/**
 * Date picker for the profile birthday; the chosen date goes to the parent ProfileInfoFragment as
 * a string.
 */
public class BirthdayDialogFragment extends DialogFragment
                                    implements DatePickerDialog.OnDateSetListener {
  
  Profile profile;
  ProfileInfoFragment host;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // The parent fragment is cast to ProfileInfoFragment; a parent of any other type raises
      // ClassCastException, which is rethrown with the activity in the message.
      host = (ProfileInfoFragment)getParentFragment();
    }
    catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must be right one");
    }
  }
  
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Calendar cal;
    if (profile != null && profile.birthday != null) {
      cal = profile.getBirthdayCalendar();
    }
    else {
      cal = Profile.getDefaultBirthdayCalendar();
    }
    // Calendar.MONTH is zero-based, as DatePickerDialog expects, so no adjustment is needed.
    return new DatePickerDialog(getActivity(), this,
                                cal.get(Calendar.YEAR),
                                cal.get(Calendar.MONTH),
                                cal.get(Calendar.DATE));
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
    Calendar cal = Calendar.getInstance();
    // Only year, month and day are set; the time of day stays at the current time, which
    // java.sql.Date.toString leaves out.
    cal.set(year, month, day);
    // java.sql.Date.toString gives yyyy-mm-dd; for example, year 1990, month 2, day 7 becomes
    // 1990-03-07.
    Date date = new Date(cal.getTimeInMillis());
    if (host != null) {
      host.setBirthday(date.toString());
    }
  }
}
