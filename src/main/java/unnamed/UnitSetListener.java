/*
 * Receives the dialog and the key of the chosen unit option.
 */
package unnamed;

import android.content.DialogInterface;

public interface UnitSetListener {
    public void onUnitSet(DialogInterface dialog, String selectMode);
}
