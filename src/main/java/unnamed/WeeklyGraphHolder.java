/*
 * Holds the views of one weekly graph card and is kept in the card view's tag. Each array has
 * seven slots, one per day column. HomeWeeklyGraphCard.bindDayColumn fills them, and bindView
 * reads them in the same index order.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class WeeklyGraphHolder {
    final HomeWeeklyGraphCard owner;
    public TextView weekFoodText;
    public TextView weekExeText;
    public ImageView bmrCalorieLine;
    public TextView bmrCalorieText;
    public ImageView[] foodBarTopImages;
    public ImageView[] foodBars;
    public View[] exeIcons;
    public ImageView[] emotionIcons;
    public TextView[] calorieTexts;

    WeeklyGraphHolder(HomeWeeklyGraphCard owner) {
        this.owner = owner;
        foodBarTopImages = new ImageView[7];
        foodBars = new ImageView[7];
        exeIcons = new View[7];
        emotionIcons = new ImageView[7];
        calorieTexts = new TextView[7];
    }
}
