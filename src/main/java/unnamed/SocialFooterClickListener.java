/*
 * Forwards footer clicks to the card's onFooterClick, which subclasses may override, with the
 * context captured at bind time.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class SocialFooterClickListener implements View.OnClickListener {
    final SocialHomeCard card;
    final Context context;

    SocialFooterClickListener(SocialHomeCard outer, Context context) {
        card = outer;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        card.onFooterClick(context);
    }
}
