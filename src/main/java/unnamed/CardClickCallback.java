/*
 * Lets a host handle card opens instead of the card's own intent.
 */
package unnamed;

import android.content.Context;

public interface CardClickCallback {
    void onCardClick(FeedRow card, Context context);
}
