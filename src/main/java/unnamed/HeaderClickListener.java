/*
 * Forwards header clicks on an action bar card to the same onActionClick the footer uses, with the
 * bind-time context.
 */
package unnamed;

import android.content.Context;
import android.view.View;

class HeaderClickListener implements View.OnClickListener {
    final ActionBarHomeCard card;
    final Context context;

    HeaderClickListener(ActionBarHomeCard outer, Context context) {
        card = outer;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        card.onActionClick(context);
    }
}
