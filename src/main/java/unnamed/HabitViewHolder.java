/*
 * Holds the five habit text views of a habit card, filled in slot order by createContent.
 */
package unnamed;

import android.widget.TextView;

class HabitViewHolder {
    final LifetimeHabitCard card;
    TextView[] habitViews;

    HabitViewHolder(LifetimeHabitCard card) {
        this.card = card;
        habitViews = new TextView[5];
    }
}
