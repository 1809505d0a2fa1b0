package unnamed;

import android.content.DialogInterface;

/**
 * Callback that receives the integer chosen in a number picker dialog.
 */
public interface OnValueSetListener {

    void onValueSet(DialogInterface dialog, int value);

}
