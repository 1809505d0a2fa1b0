/*
 * Logs a NewFood event and opens the food type picker through the host's child fragment manager,
 * which ties the dialog to that fragment rather than to the activity.
 */
package unnamed;

import android.view.View;

class NewFoodClickListener implements View.OnClickListener {

        final CameraAddRecordFragment host;

        NewFoodClickListener(CameraAddRecordFragment fragment) {
            this.host = fragment;
        }

        @Override
        public void onClick(View v) {
            // Show food type picker dialog
            Analytics.trackEvent(host.screenName, "NewFood");
            FoodTypePickerDialogFragment.newInstance()
                    .show(host.getChildFragmentManager(), "dialog");
        }
    }
