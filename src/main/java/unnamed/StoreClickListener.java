/*
 * Opens the app's store listing, using a market URI when AppUtils.canOpenMarket allows it and the
 * store web page otherwise.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class StoreClickListener implements View.OnClickListener {

        final DeprecatedVersionFragment host;

        StoreClickListener(DeprecatedVersionFragment fragment) {
            this.host = fragment;
        }

        @Override
        public void onClick(View v) {
            // Skipped once the fragment is detached, since getActivity would then return null.
            if (host.isAdded()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, AppUtils.canOpenMarket(host.getActivity()) ?
                        Uri.parse("market://details?id=" + DeviceIdentity.packageName) :
                        Uri.parse("https://play.google.com/store/apps/details?id=" + DeviceIdentity.packageName));
                host.getActivity().startActivity(intent);
            }
        }
    }
