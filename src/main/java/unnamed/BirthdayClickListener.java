/*
 * Opens the birthday date picker for a ProfileInfoFragment and hands the dialog the Profile object
 * held by the host activity, which the other profile pages also use.
 */
package unnamed;

import android.view.View;

class BirthdayClickListener implements View.OnClickListener {

    final ProfileInfoFragment fragment;

    BirthdayClickListener(ProfileInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Does nothing while the fragment is not added, so a detached page never shows the dialog.
        if (fragment.isAdded()) {
            BirthdayDialogFragment newFragment = new BirthdayDialogFragment();
            newFragment.profile = fragment.activity.getProfile();
            newFragment.show(fragment.getChildFragmentManager(), "datePicker");
        }
    }
}
