/*
 * Callback receiving the dialog plus the chosen store's code, name, address and phone.
 */
package unnamed;

import android.content.DialogInterface;

public interface CvsSetListener {
    public void onCvsSet(DialogInterface dialog, String code, String name, String address, String phone);
}
