/*
 * Holds the footer's action text view so bindFooter can reach it through the footer view's tag.
 */
package unnamed;

import android.widget.TextView;

class ActionBarFooterHolder {
    final ActionBarHomeCard owner;
    public TextView actionText;

    ActionBarFooterHolder(ActionBarHomeCard outer) {
        owner = outer;
    }
}
