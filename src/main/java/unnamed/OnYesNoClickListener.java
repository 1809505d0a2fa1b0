/*
 * Callback for the yes and no buttons of the confirmation dialog.
 */
package unnamed;

import android.content.DialogInterface;

public interface OnYesNoClickListener {

    void onYes(DialogInterface dialog);

    void onNo(DialogInterface dialog);

}
