/*
 * Moves the pager past the profile page only when the fragment is attached and validateForm
 * passes; validateForm also stores height and weight.
 */
package unnamed;

import android.view.View;

class ProfileNextClickListener implements View.OnClickListener {

    final ProfileInfoFragment fragment;

    ProfileNextClickListener(ProfileInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(fragment.isAdded()) {
            if (fragment.validateForm()) {
                fragment.activity.nextPage();
            }
        }
    }
}
