/*
 * Callback that receives the unit key chosen in the unit picker dialog.
 */
package unnamed;

import android.content.DialogInterface;

public interface OnUnitSetListener {
	
	void onValueSet(DialogInterface dialog, String unit);

}
