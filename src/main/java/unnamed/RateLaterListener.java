/*
 * Handles the dialog's neutral button by clearing the launch count and first-launch date, so
 * prompting can come again later, and logging a neutral event.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class RateLaterListener implements DialogInterface.OnClickListener {
    final Context context;

    RateLaterListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RateDialogHelper.resetRatingState(context);

        Analytics.trackEventWithLabel("Home", "RatingApp", "neutral");
    }
}
