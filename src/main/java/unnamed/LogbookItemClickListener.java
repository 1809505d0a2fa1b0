/*
 * Routes every list item click to LogbookActivity.animateActionLayout, passing the activity, the
 * clicked row's view and true; the position and id are not used.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.elvirix.genie.feeds.LogbookActivity;

public class LogbookItemClickListener implements AdapterView.OnItemClickListener {
    final LogbookActivity activity;

    public LogbookItemClickListener(LogbookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogbookActivity.animateActionLayout(this.activity, view, true);
    }
}
