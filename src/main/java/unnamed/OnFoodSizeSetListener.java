package unnamed;

import android.content.DialogInterface;

/**
 * Callback that receives the chosen food amount and its unit key.
 */
public interface OnFoodSizeSetListener {

    public void onFoodSizeSet(DialogInterface dialog, double value, String unit);
}
