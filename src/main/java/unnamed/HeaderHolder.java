/*
 * Caches the header icon and title views so bindHeader can set them through the header view's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class HeaderHolder {
    final ActionBarHomeCard owner;
    public ImageView iconView;
    public TextView titleText;

    HeaderHolder(ActionBarHomeCard outer) {
        this.owner = outer;
    }
}
