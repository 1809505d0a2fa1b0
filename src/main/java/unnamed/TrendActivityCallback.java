/*
 * Feeds fetched statistic records to a TrendActivity. Updates, final results and cache loads all
 * end in TrendActivity.applyRecords, and errors are only logged.
 */
package unnamed;

import android.util.Log;

import com.elvirix.genie.trend.TrendActivity;

import java.util.List;

public class TrendActivityCallback implements FetchCallback {

    final TrendActivity activity;

    public TrendActivityCallback(TrendActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onUpdated(FetchRequest session, Object data) {
        // The cast is unchecked. A non-list value throws ClassCastException here, while wrong
        // element types fail only where they are read.
        List<StatisticRecord> records = (List<StatisticRecord>) data;
        showTrendResults((FetchRequest<List<StatisticRecord>>) session, records);
    }

    @Override
    public void onResult(Object result) {
        List<StatisticRecord> records = (List<StatisticRecord>) result;
        showTrendList(records);
    }

    @Override
    public void onCacheLoaded(Object data) {
        List<StatisticRecord> records = (List<StatisticRecord>) data;
        showTrends(records);
    }

    public void showTrends(List<StatisticRecord> data) {
        TrendActivity.applyRecords(activity, data);
    }

    /**
     * session is not used; the records are applied the same way as on the other two paths.
     */
    public void showTrendResults(FetchRequest<List<StatisticRecord>> session, List<StatisticRecord> data) {
        TrendActivity.applyRecords(activity, data);
    }

    public void showTrendList(List<StatisticRecord> data) {
        TrendActivity.applyRecords(activity, data);
    }


    @Override
    public void onError(Exception e) {
        Log.e("trend", "fetch", e);
    }

}
