/*
 * Forwards the dialog's negative button to the fragment's OnYesNoClickListener as onNo, passing
 * the dialog along.
 */
package unnamed;

import android.content.DialogInterface;

class NoClickListener implements DialogInterface.OnClickListener {

    final YesNoDialogFragment fragment;

    NoClickListener(YesNoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.listener.onNo(dialog);
    }

}
