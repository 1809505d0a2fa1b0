/*
 * Handles the answer to the remove-photo question, clearing the edit activity's photo path on yes.
 */
package unnamed;

import android.content.DialogInterface;

import com.elvirix.genie.food.FoodRecordEditActivity;

class RemovePhotoConfirmListener implements OnYesNoClickListener {
    final RemovePhotoClickListener parent;

    RemovePhotoConfirmListener(RemovePhotoClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onYes(DialogInterface dialog) {
        // Setting the path to null means SaveFoodTask later saves the record with no photo.
        FoodRecordEditActivity.setPhotoPath(this.parent.activity, null);
    }

    /**
     * Choosing no leaves the photo as it is.
     */
    @Override
    public void onNo(DialogInterface dialog) {
    }
}
