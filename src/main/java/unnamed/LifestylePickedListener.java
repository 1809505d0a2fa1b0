/*
 * Handles a pick in the lifestyle dialog: the clicked row index is stored as the profile's
 * lifestyle and passed to the host fragment, and then the dialog is closed.
 */
package unnamed;

import android.content.DialogInterface;

class LifestylePickedListener implements DialogInterface.OnClickListener {
  
  final LifestyleDialogFragment fragment;
  
  LifestylePickedListener(LifestyleDialogFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.profile.lifestyle = which;
    fragment.host.setLifestyle(which);
    dialog.dismiss();
    dialog.cancel();
  }
}
