/*
 * Opens the given Facebook page URL from the quote list screen. The click is logged first, with
 * the screen's category name as the label.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.encourage.EncourageQuoteListActivity;

public class QuoteFbClickListener implements View.OnClickListener {
    final EncourageQuoteListActivity activity;
    final String url;

    public QuoteFbClickListener(EncourageQuoteListActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Analytics.trackEventWithLabel("EncQuoteList", "goFb", EncourageQuoteListActivity.getCategoryName(activity));
        AppUtils.openFacebookPage(activity, url);
    }
}
