/*
 * Forwards the dialog's positive button to the fragment's OnYesNoClickListener as onYes, passing
 * the dialog along.
 */
package unnamed;

import android.content.DialogInterface;

class YesClickListener implements DialogInterface.OnClickListener {

    final YesNoDialogFragment fragment;

    YesClickListener(YesNoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.listener.onYes(dialog);
    }

}
