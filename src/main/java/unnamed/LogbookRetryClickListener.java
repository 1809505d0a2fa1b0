/*
 * Handles the error row's retry button by rechecking the network. Only when connected does it
 * clear lastError and redraw. The trailing row then becomes the progress row, and getView asks the
 * loader again.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.elvirix.genie.feeds.LogbookActivity;

class LogbookRetryClickListener implements View.OnClickListener {
    final LogbookAdapter adapter;

    LogbookRetryClickListener(LogbookAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Log.i(LogbookActivity.getTag(), "retry...");
        adapter.noNetwork = !AppUtils.isNetworkConnected(adapter.activityContext);
        if (!adapter.noNetwork) {
            adapter.lastError = null;
            adapter.notifyDataSetChanged();
        }
    }
}
