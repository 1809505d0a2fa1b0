/*
 * From the quote list screen, toggles the current category's bit in the saved quote-category set
 * and saves it. It then returns RESULT_OK and closes, which makes EncourageQuoteCatFragment reload
 * its selection.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.elvirix.genie.encourage.EncourageQuoteListActivity;

import java.util.BitSet;

public class QuoteSelectClickListener implements View.OnClickListener {
    final EncourageQuoteListActivity activity;

    public QuoteSelectClickListener(EncourageQuoteListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserSettingStore settings = ProfileStore.getSettings(activity);
        BitSet quotes = settings.getQuotes();
        // The category id is the bit index, using the same numbering as QuoteCatAdapter's item
        // ids, which start at 1.
        quotes.set(EncourageQuoteListActivity.getCategoryId(activity),
                !quotes.get(EncourageQuoteListActivity.getCategoryId(activity)));
        settings.setQuotes(quotes);
        // The result is set before finish so the calling fragment receives RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        Analytics.trackEventWithLabel("EncQuoteList", "select", EncourageQuoteListActivity.getCategoryName(activity));
        activity.finish();
    }
}
