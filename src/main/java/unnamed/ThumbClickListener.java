/*
 * Handles a thumbnail tap by mapping the list position through the adapter's reversed position; an
 * index at or past the URI count opens the photo picker, and any other index returns the URIs with
 * that index selected.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class ThumbClickListener implements AdapterView.OnItemClickListener {

  final CameraFragment fragment;

  ThumbClickListener(CameraFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    int pos = fragment.thumbAdapter.getReversedPosition(position);
    if (pos >= fragment.thumbAdapter.getUris().size()) {
      PhotoPickerHelper.pickPhoto(fragment);
    }
    else {
      Analytics.trackEventWithValue(fragment.screenName,
          "Thumb", fragment.thumbAdapter.getUris().size());
      fragment.returnSelection(pos);
    }
  }
}
