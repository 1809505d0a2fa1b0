package unnamed;

import android.content.DialogInterface;

import java.util.Calendar;

/**
 * Callback that receives the Calendar moved to the chosen recent day.
 */
public interface OnNearDateSetListener {

    void onDateSet(DialogInterface dialog, Calendar calendar);

}
