/*
 * Handles the rating dialog being cancelled, such as by the back key, by restarting the launch and
 * day countdown and logging a cancel event.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class RateCancelListener implements DialogInterface.OnCancelListener {
    final Context context;

    RateCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        RateDialogHelper.resetRatingState(context);

        Analytics.trackEventWithLabel("Home", "RatingApp", "cancel");
    }
}
