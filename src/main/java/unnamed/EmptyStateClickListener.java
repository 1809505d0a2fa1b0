/*
 * Opens the card when its empty-state view is clicked, using the context saved by the card's last
 * bindView.
 */
package unnamed;

import android.view.View;

class EmptyStateClickListener implements View.OnClickListener {
    final BaseHomeCard card;

    EmptyStateClickListener(BaseHomeCard outer) {
        card = outer;
    }

    @Override
    public void onClick(View v) {
        // Clicks from views with any other id are ignored.
        switch (v.getId()) {
            case android.R.id.empty:
                card.open(card.context);
                break;
            default:
                break;
        }
    }

}
