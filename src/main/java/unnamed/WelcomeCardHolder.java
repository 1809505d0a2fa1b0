/*
 * Caches the welcome card's photo and wording views so bindContent can set them without lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class WelcomeCardHolder {
    final WelcomeCard card;
    TextView wordingView;
    ImageView photoView;

    WelcomeCardHolder(WelcomeCard card) {
        this.card = card;
    }
}
