/*
 * Shutter button handler: when a camera is open it disables the shutter and gallery buttons, then
 * either starts auto focus, whose callback takes the picture, or takes the picture at once.
 */
package unnamed;

import android.hardware.Camera;
import android.util.Log;
import android.view.View;

class ShutterClickListener implements View.OnClickListener {
  
  final CameraFragment fragment;
  ShutterClickListener(CameraFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (AppConfig.debugMode) {
      Log.d(CameraFragment.logTag, "shutter_button#onClick");
    }
    Analytics.trackEvent(fragment.screenName, "Shutter");

    if (fragment.camera != null) {
      // Disabling both buttons keeps a second capture or a gallery pick from starting while this
      // capture runs.
      fragment.shutterButton.setEnabled(false);
      fragment.galleryButton.setEnabled(false);
      if (AppConfig.debugMode) {
        Log.d(CameraFragment.logTag, "focusMode="
            + fragment.camera.getParameters().getFocusMode());
      }
      // Only FOCUS_MODE_AUTO triggers autoFocus; every other focus mode shoots directly.
      if (Camera.Parameters.FOCUS_MODE_AUTO.equals(
          fragment.camera.getParameters().getFocusMode())) {
        fragment.camera.autoFocus(fragment);
      }
      else {
        fragment.takePicture();
      }
    }
  }

}
