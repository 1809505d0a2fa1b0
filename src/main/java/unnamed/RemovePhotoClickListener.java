/*
 * On click, asks for confirmation in a yes/no dialog, shown with the tag "dialog", before the
 * record's photo is removed.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.R;
import com.elvirix.genie.food.FoodRecordEditActivity;

public class RemovePhotoClickListener implements View.OnClickListener {
    final FoodRecordEditActivity activity;

    public RemovePhotoClickListener(FoodRecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        YesNoDialogFragment.newInstance(
            this.activity.getString(R.string.txt_remove_record_photo),
            new RemovePhotoConfirmListener(this)).show(
                this.activity.getSupportFragmentManager(), "dialog");
    }
}
