/*
 * Keeps a food card's pager and is stored as the view tag.
 */
package unnamed;

import android.support.v4.view.ViewPager;

class FoodCardHolder {
    final FoodCard card;
    public ViewPager pager;

    FoodCardHolder(FoodCard card) {
        this.card = card;
    }
}
