/*
 * Callback that receives the chosen meal type and the caller's extras bundle.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

public interface OnMealTypeSetListener {
    void onMealTypeSet(DialogInterface dialogInterface, int selected, Bundle extras);
}
