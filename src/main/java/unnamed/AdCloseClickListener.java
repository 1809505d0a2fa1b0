/*
 * Click listener that, on any tap, hands its stored ad view to the ad view class's static close
 * method.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.widget.FinelyAdView;

public class AdCloseClickListener implements View.OnClickListener {

    final FinelyAdView adView;

    public AdCloseClickListener(FinelyAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        FinelyAdView.close(adView);
    }

}
