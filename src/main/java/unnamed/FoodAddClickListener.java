/*
 * Handles taps on the time button outside mode 1: it logs a Time event and shows a
 * TimePickerFragment seeded with the fragment's selectedTime.
 */
package unnamed;

import android.view.View;

class FoodAddClickListener implements View.OnClickListener {
    final CameraAddRecordFragment fragment;

    FoodAddClickListener(CameraAddRecordFragment cameraAddRecordFragment) {
        fragment = cameraAddRecordFragment;
    }

    @Override
    public void onClick(View view) {
        Analytics.trackEvent(fragment.screenName, "Time");
        TimePickerFragment.newInstance(fragment.selectedTime).show(fragment.getChildFragmentManager(), "dialog");
    }
}
