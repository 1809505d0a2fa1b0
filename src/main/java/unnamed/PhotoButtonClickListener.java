/*
 * On click, logs a Photo event for the edit activity's screen and then starts choosing a photo
 * through PhotoPickerHelper.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.food.FoodRecordEditActivity;

public class PhotoButtonClickListener implements View.OnClickListener {
    final FoodRecordEditActivity activity;

    public PhotoButtonClickListener(FoodRecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Analytics.trackEvent(FoodRecordEditActivity.getScreenName(this.activity), "Photo");

        PhotoPickerHelper.pickPhoto(activity);
    }
}
