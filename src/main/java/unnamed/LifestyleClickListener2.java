package unnamed;

import android.content.DialogInterface;

class LifestyleClickListener2 implements DialogInterface.OnClickListener {
  
  final LifestyleDialogFragment fragment;
  
  LifestyleClickListener2(LifestyleDialogFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // which is the tapped row index, stored as the lifestyle and sent to the host.
    fragment.profile.lifestyle = which;
    fragment.host.setLifestyle(which);
    dialog.dismiss();
    dialog.cancel();
  }
}
