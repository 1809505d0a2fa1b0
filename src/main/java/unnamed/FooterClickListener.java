/*
 * Forwards footer clicks on an action bar card to its onActionClick, with the context captured at
 * bind time.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class FooterClickListener implements View.OnClickListener {
    final ActionBarHomeCard card;
    final Context context;

    FooterClickListener(ActionBarHomeCard outer, Context context) {
        card = outer;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        card.onActionClick(context);
    }
}
