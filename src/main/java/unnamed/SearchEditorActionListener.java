/*
 * Turns a search field's editor action into a search request. It builds an ACTION_SEARCH intent
 * typed for food or exercise according to host.mode and packs the current page's photo URI and the
 * record date into app data. It then adds the typed query and starts the search from the host
 * fragment for a result.
 */
package unnamed;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.Calendar;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final CameraAddRecordFragment host;

    SearchEditorActionListener(CameraAddRecordFragment fragment) {
        this.host = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (AppConfig.debugMode) Log.d(CameraAddRecordFragment.TAG, "onEditorAction:" + actionId);
        // && binds tighter than ||, so this fires on the search or done action, or on any key-down
        // event such as Enter.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || event != null
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Analytics.trackEventWithLabel(host.screenName, "Search", String.valueOf(v.getText()));
            Intent intent = new Intent(Intent.ACTION_SEARCH);
            Bundle appData = new Bundle();
            Calendar date = JulianDateUtils.copyTimeOfDay(host.selectedDate, host.selectedTime);
            // Mode 1 selects food and adds the meal type; every other mode selects exercise.
            if (host.mode == 1) {
                intent.setType("vnd.android.cursor.dir/vnd.elvirix.food");
                appData.putInt("EXTRA_SELECT_ACTION", 2);  // Food
                appData.putString("EXTRA_FOOD_PHOTO", host.photoUris.get(host.currentPage).toString());
                appData.putSerializable("EXTRA_RECORD_DATE", date);
                appData.putInt("EXTRA_FOOD_MEAL_TYPE", host.getMealType());
            } else {
                intent.setType("vnd.android.cursor.dir/vnd.elvirix.exercise");
                appData.putInt("EXTRA_DEFAULT_ACTION", 2); // Exercise
                appData.putString("EXTRA_EXERCISE_PHOTO", host.photoUris.get(host.currentPage).toString());
                appData.putSerializable("EXTRA_RECORD_DATE", date);
            }
            intent.putExtra(SearchManager.APP_DATA, appData);
            CharSequence text = v.getText();
            if (text != null) {
                intent.putExtra(SearchManager.QUERY, text.toString());
            }
            // Request code 100 identifies this search when its result returns to the host
            // fragment.
            host.startActivityForResult(intent, 100);
        }
        // Returns true for every action, consuming it even when no search is started.
        return true;
    }
}
