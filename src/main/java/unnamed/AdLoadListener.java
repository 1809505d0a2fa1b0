/*
 * Passes ad load results to the given FinelyAdView: a successful load and a failed load both call
 * markReady, so the view is marked ready either way.
 */
package unnamed;

import com.elvirix.genie.widget.FinelyAdView;
import com.google.android.gms.ads.AdListener;

public class AdLoadListener extends AdListener {

    final FinelyAdView adView;

    public AdLoadListener(FinelyAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        adView.markReady();
    }

    @Override
    public void onAdFailedToLoad(int i) {
        adView.markReady();
    }
}
