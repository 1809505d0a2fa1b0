/*
 * Caches the diary note text view of a mood card's content.
 */
package unnamed;

import android.widget.TextView;

class MoodHolder {
    final MoodCard owner;
    TextView textView;

    MoodHolder(MoodCard outer) {
        this.owner = outer;
    }
}
