/*
 * Receives the dialog and the chosen duration as a total count of minutes.
 */
package unnamed;

import android.content.DialogInterface;

public interface DurationSetListener {
    public void onDurationSet(DialogInterface dialog, int minutes);
}
