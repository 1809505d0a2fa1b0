/*
 * Opens the fragment's photo picker; HomeFragment attaches this to the avatar image, not to the
 * add button.
 */
package unnamed;

import android.view.View;

class AddButtonClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    AddButtonClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.openImagePicker();
    }
}
