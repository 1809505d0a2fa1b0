/*
 * A feed row of view type 10 that inflates a logbook layout with nothing to bind. Whenever
 * onAttach is called, it starts LogbookActivity from the given context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvirix.genie.R;
import com.elvirix.genie.feeds.LogbookActivity;

public class HomeLogbookCard implements FeedRow {

    @Override
    public int getViewType() {
        return 10;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_logbook, parent, false);
        return view;
    }

    /**
     * Empty, so the inflated layout is shown as it is.
     */
    @Override
    public void bindView(Context context, View view) {
    }

    @Override
    public void onAttach(Context context) {
        final Intent intent = new Intent(context, LogbookActivity.class);
        context.startActivity(intent);
    }
}
