/*
 * Caches the social footer's action text, the view that receives clicks.
 */
package unnamed;

import android.widget.TextView;

class SocialFooterHolder {
    final SocialHomeCard owner;
    public TextView actionText;

    SocialFooterHolder(SocialHomeCard outer) {
        owner = outer;
    }
}
