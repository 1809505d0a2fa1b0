/*
 * Opens the lifestyle picker for a ProfileInfoFragment while it is added, giving the dialog the
 * fragment as its host and the shared Profile to edit.
 */
package unnamed;

import android.view.View;

class LifestyleClickListener implements View.OnClickListener {

    final ProfileInfoFragment fragment;

    LifestyleClickListener(ProfileInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isAdded()) {
            LifestyleDialogFragment dialog = new LifestyleDialogFragment();
            dialog.host = fragment;
            dialog.profile = fragment.activity.getProfile();
            dialog.show(fragment.getChildFragmentManager(), "lifestylePicker");
        }
    }
}
