/*
 * Opens a NearDatePickerFragment seeded with the fragment's selectedDate when the date button is
 * tapped, after logging a Date event.
 */
package unnamed;

import android.view.View;

class CameraDateClickListener implements View.OnClickListener {

    final CameraAddRecordFragment fragment;

    CameraDateClickListener(CameraAddRecordFragment cameraAddRecordFragment) {
        fragment = cameraAddRecordFragment;
    }

    @Override
    public void onClick(View view) {
        Analytics.trackEvent(fragment.screenName, "Date");
        NearDatePickerFragment.newInstance(fragment.selectedDate).show(fragment.getChildFragmentManager(), "dialog");
    }
}
