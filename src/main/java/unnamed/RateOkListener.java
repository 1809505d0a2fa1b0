/*
 * Handles the positive button by opening the app's store listing, then opting out of further
 * prompts and logging an ok event.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class RateOkListener implements DialogInterface.OnClickListener {
    final Context context;

    RateOkListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A market URI goes to an installed store app; without one, the web store page for the
        // same package id is opened.
        Intent intent = new Intent(Intent.ACTION_VIEW, AppUtils.canOpenMarket(context) ?
                Uri.parse("market://details?id=" + DeviceIdentity.packageName) :
                Uri.parse("https://play.google.com/store/apps/details?id=" + DeviceIdentity.packageName));

        context.startActivity(intent);

        RateDialogHelper.setOptOut(context, true);

        Analytics.trackEventWithLabel("Home", "RatingApp", "ok");
    }
}
