/*
 * Forwards header clicks to the card's onHeaderClick, which subclasses may override, with the
 * context captured at bind time.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class SocialHeaderClickListener implements View.OnClickListener {
    final SocialHomeCard card;
    final Context context;

    SocialHeaderClickListener(SocialHomeCard outer, Context context) {
        card = outer;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        card.onHeaderClick(context);
    }
}
