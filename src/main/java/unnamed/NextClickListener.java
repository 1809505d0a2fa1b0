/*
 * Next button handler that logs the number of collected images under the camera's screen name,
 * then returns all collected URIs through returnSelection with a selection of -1.
 */
package unnamed;

import android.util.Log;
import android.view.View;

class NextClickListener implements View.OnClickListener {
  
  final CameraFragment fragment;
  NextClickListener(CameraFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Analytics.trackEventWithValue(fragment.screenName,
        "Next", fragment.thumbAdapter.getUris().size());
    if (AppConfig.debugMode) {
      Log.d(CameraFragment.logTag, "onPictureSelected()");
    }
    fragment.returnSelection(-1);
  }

}
