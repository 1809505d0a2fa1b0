/*
 * Click handler for a record page: logs a Home event valued with the card's dayMillis, then calls
 * open on the card with the adapter's context.
 */
package unnamed;

import android.view.View;

class ExerciseCardClickListener implements android.view.View.OnClickListener {
        final ExerciseCardAdapter adapter;

  ExerciseCardClickListener(ExerciseCardAdapter adapter) {
        this.adapter = adapter;
  }

    public void onClick(View v) {
          Analytics.trackEventWithValue("Home", "ExeCardBody",
            adapter.card.dayMillis);
        adapter.card.open(adapter.context);
    }
}
