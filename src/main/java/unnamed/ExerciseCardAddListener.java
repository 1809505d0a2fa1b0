/*
 * Click handler for the add page: logs a Home event valued with the card's dayMillis, then starts
 * the activity built by the card's getIntent.
 */
package unnamed;

import android.view.View;

class ExerciseCardAddListener implements android.view.View.OnClickListener {
        final ExerciseCardAdapter adapter;

  ExerciseCardAddListener(ExerciseCardAdapter adapter) {
        this.adapter = adapter;
  }

    public void onClick(View v) {
          Analytics.trackEventWithValue("Home", "ExeCardBodyAdd",
            adapter.card.dayMillis);
		adapter.context.startActivity(adapter.card.getIntent(adapter.context));
    }
}
