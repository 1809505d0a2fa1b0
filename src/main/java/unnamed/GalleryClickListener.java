/*
 * Gallery button handler that logs a Gallery event under the camera's screen name and opens the
 * photo picker; CameraFragment.onActivityResult passes the result to
 * PhotoPickerHelper.handleResult.
 */
package unnamed;

import android.view.View;

class GalleryClickListener implements View.OnClickListener {

  final CameraFragment fragment;

  GalleryClickListener(CameraFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Analytics.trackEvent(fragment.screenName, "Gallery");
    PhotoPickerHelper.pickPhoto(fragment);
  }

}
