/*
 * Builds a FoodRecord from the edit form in the background and delivers it. In mode 2 it is only
 * returned in the result intent, and in the other modes it is also marked dirty and synced. The
 * food link comes from the selected food or from the last record with the same name. The task can
 * also add the selected food to favorites, and it finishes the activity in onPostExecute.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;

import com.elvirix.genie.food.FoodRecordEditActivity;

import java.util.Calendar;

public class SaveFoodTask extends AsyncTask<Void, Void, Boolean> {
    final FoodRecordEditActivity activity;

    public SaveFoodTask(FoodRecordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        FoodRecord record;
        // Mode 4 (EDIT, as FoodRecord.createIntent numbers it) edits the existing record in place;
        // other modes start from a new record.
        if (FoodRecordEditActivity.getMode(this.activity) == 4) {
            record = FoodRecordEditActivity.getOriginalRecord(this.activity);
        } else {
            record = new FoodRecord();
        }

        Editable nameInputText = FoodRecordEditActivity.getNameInput(this.activity).getText();
        // A null Editable is treated as an empty name, so later name comparisons never get a null.
        String name = (nameInputText == null) ? "" : nameInputText.toString();
        // For example, "Egg\r\nToast" becomes "Egg Toast". The alternation puts \r\n first, so a
        // CRLF pair gives one space and not two.
        name = name.replaceAll("\\r\\n|\\r|\\n", " "); // replace newlines with spaces
        record.setName(name);
        // The brand is cleared every time and is set again only from the last record below.
        record.setBrand("");
        // The record is linked to a food only when it has no local or server food id yet, so an
        // edited record keeps its existing link.
        if (record.getFoodId() == null && record.getFoodServerId() == null) {
            // The selected food is preferred, and only on an exact name match. After that the last
            // record is used if the name matches and it has a local or server food id, and then
            // its ids and brand are copied.
            if (FoodRecordEditActivity.getSelectedFood(this.activity) != null &&
                name.equals(FoodRecordEditActivity.getSelectedFood(this.activity).getName())) {
                record.copyFrom(FoodRecordEditActivity.getSelectedFood(this.activity));
            } else if (FoodRecordEditActivity.getLastRecord(this.activity) != null &&
                       name.equals(FoodRecordEditActivity.getLastRecord(this.activity).getName()) &&
                       (FoodRecordEditActivity.getLastRecord(this.activity).getFoodId() != null ||
                        FoodRecordEditActivity.getLastRecord(this.activity).getFoodServerId() != null)) {
                record.setFoodId(FoodRecordEditActivity.getLastRecord(this.activity).getFoodId());
                record.setFoodServerId(FoodRecordEditActivity.getLastRecord(this.activity).getFoodServerId());
                record.setBrand(FoodRecordEditActivity.getLastRecord(this.activity).getBrand());
            }
        }
        // Without a selected food, the entered size and unit are kept; with one, the size is
        // converted into the food's own serving unit, which is kept.
        if (FoodRecordEditActivity.getSelectedFood(this.activity) == null) {
            // For example, with a selected food whose unit is grams, a size entered in another
            // unit is converted by scaleAmount into grams before it is stored.
            record.setServingSize(FoodRecordEditActivity.getServingSize(this.activity));
            record.setServingUnit(FoodRecordEditActivity.getServingUnit(this.activity));
        } else {
            record.setServingSize(
                FoodRecordEditActivity.getSelectedFood(this.activity).scaleAmount(
                    FoodRecordEditActivity.getServingUnit(this.activity),
                    FoodRecordEditActivity.getServingSize(this.activity)));
            record.setServingUnit(FoodRecordEditActivity.getSelectedFood(this.activity).getServingUnit());
        }
        // A null path, as set by RemovePhotoConfirmListener, saves the record without a photo.
        record.setPhoto(FoodRecordEditActivity.getPhotoPath(this.activity));
        // The calorie text goes through parseIntOr with 0 as the fallback argument.
        record.setCalorie(NumberUtils.parseIntOr(FoodRecordEditActivity.getAmountInput(this.activity).getText(), 0));
        int mealType = FoodRecordEditActivity.getMealType(this.activity);
        record.setMealType(mealType);
        // The record time is put together from the record date and the record time of the form
        // into one Calendar, and it is stored in milliseconds.
        Calendar recordTime = JulianDateUtils.copyTimeOfDay(
            FoodRecordEditActivity.getRecordDate(this.activity),
            FoodRecordEditActivity.getRecordTime(this.activity));
        record.setRecordTime(recordTime.getTimeInMillis());

        Intent result = new Intent();
        // The record goes back to the caller under "EXTRA_FOOD_RECORD" in every mode.
        result.putExtra("EXTRA_FOOD_RECORD", record);

        if (FoodRecordEditActivity.getMode(this.activity) == 2) {
            // do NOT update the record in database.
            // send the record through the intent so that this record instance can be selected.
            this.activity.setResult(Activity.RESULT_OK, result);
        } else {
            // update the record in database.
            FoodRecordManager foodRecordManager = FoodRecordManager.getInstance();
            // The record is marked dirty before the sync starts, so the sync picks it up.
            foodRecordManager.markDirty(record);
            foodRecordManager.startSync(activity);
            this.activity.setResult(Activity.RESULT_OK, result);
        }
        // A brand-new record, in any mode other than 4, remembers its meal type as the last one
        // used. Editing an existing record does not change it.
        if (FoodRecordEditActivity.getMode(this.activity) != 4) {
            LastMealStore.setLastMealType(mealType);
        }

        // The favorite is added only for a selected food that is not pending and only when the
        // favorite box is checked.
        if (FoodRecordEditActivity.getSelectedFood(this.activity) != null &&
            !FoodRecordEditActivity.getSelectedFood(this.activity).isPending() &&
            FoodRecordEditActivity.getFavoriteCheckBox(this.activity).isChecked()) {
            try {
                FavoriteManager favoriteManager = FavoriteManager.getInstance();
                favoriteManager.addFavorite(FoodRecordEditActivity.getSelectedFood(this.activity));
                favoriteManager.startSync(activity);
            } catch (final FreemiumLimitException e) {
                // doInBackground runs off the UI thread, so the toast for the freemium limit is
                // posted with runOnUiThread. The save still goes ahead.
                this.activity.runOnUiThread(new ErrorToastRunnable(this, e));
            }
        }

        Analytics.trackEvent(FoodRecordEditActivity.getScreenName(this.activity), "Save");
        // The value is always true, and onPostExecute finishes the activity without looking at it.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        this.activity.finish();
    }
}
