/*
 * Forwards clicks on CustomBgFragment's set button to pickCustomImage, which starts the photo
 * picker.
 */
package unnamed;

import android.view.View;

class CustomBgClickListener implements View.OnClickListener {
    final CustomBgFragment fragment;

    CustomBgClickListener(CustomBgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.pickCustomImage();
    }
}
