/*
 * Supplies a feed row that inflates the home ad layout and keeps the prepared ad view, so the
 * owner can forward resume, pause and destroy calls to it. createView must run first; until then
 * adView is null and those three methods do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvirix.genie.R;
import com.elvirix.genie.widget.FinelyAdView;

public class AdListItem implements FeedRow {

    private FinelyAdView adView;

    @Override
    public int getViewType() {
        return 11;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_ad, parent, false);
        FinelyAdView adView = (FinelyAdView) view.findViewById(R.id.ad_view);
        // The field holds whatever AppUtils.prepareAdView returns, which need not be the view just
        // found by id.
        this.adView = AppUtils.prepareAdView(adView);
        return view;
    }

    @Override
    public void bindView(Context context, View view) {

    }

    @Override
    public void onAttach(Context context) {

    }

    public void resume() {
        if (adView != null) {
            adView.resumeAd();
        }
    }

    public void pause() {
        if (adView != null) {
            adView.pauseAd();
        }
    }

    public void destroy() {
        if (adView != null) {
            adView.destroyAd();
        }
    }
}
