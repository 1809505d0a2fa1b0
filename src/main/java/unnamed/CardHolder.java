/*
 * Caches a card row's header, content, footer and empty views so bindView avoids repeated lookups.
 */
package unnamed;

import android.view.View;

class CardHolder {
    final BaseHomeCard owner;
    public View headerView;
    public View contentView;
    public View footerView;
    public View emptyView;

    CardHolder(BaseHomeCard outer) {
        owner = outer;
    }
}
