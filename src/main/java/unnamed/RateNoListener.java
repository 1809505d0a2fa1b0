/*
 * Handles the negative button: stores the opt-out flag, which stops maybePromptRating from showing
 * the dialog, and logs a no event.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

final class RateNoListener implements DialogInterface.OnClickListener {
    final Context context;

    RateNoListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface di, int w) {
        RateDialogHelper.setOptOut(context, true);

        Analytics.trackEventWithLabel("Home", "RatingApp", "no");
    }
}
