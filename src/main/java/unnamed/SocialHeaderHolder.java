/*
 * Caches the header icon and title views for SocialHomeCard.bindHeader, reached through the header
 * view's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class SocialHeaderHolder {
    final SocialHomeCard owner;
    public ImageView iconView;
    public TextView titleText;

    SocialHeaderHolder(SocialHomeCard outer) {
        owner = outer;
    }
}
