/*
 * Keeps a card's ViewPager together with the ExerciseCard it was created for.
 */
package unnamed;

import android.support.v4.view.ViewPager;

class ExerciseCardHolder {
        public ViewPager pager;
  final ExerciseCard card;

        ExerciseCardHolder(ExerciseCard card) {
          this.card = card;
        }
}
