/*
 * Item selection listener whose two callbacks are both empty, so selecting an item or clearing the
 * selection in the list it serves changes nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.elvirix.genie.feeds.LogbookActivity;

public class LogbookItemSelectListener implements AdapterView.OnItemSelectedListener {
    final LogbookActivity activity;

    public LogbookItemSelectListener(LogbookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
