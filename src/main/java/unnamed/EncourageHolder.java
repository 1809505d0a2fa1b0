/*
 * Caches the quote text and icon views of an encourage row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class EncourageHolder {
    final EncourageCard owner;
    TextView quoteText;
    ImageView iconView;

    EncourageHolder(EncourageCard outer) {
        this.owner = outer;
    }
}
