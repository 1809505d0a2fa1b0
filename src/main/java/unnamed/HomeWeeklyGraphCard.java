/*
 * Draws a home-feed card, view type 12, that charts the current week's food calories as seven bars
 * against the BMR line, with exercise and mood icons per day. createView builds the view once and
 * caches each day column's views in a WeeklyGraphHolder kept in the view's tag. bindView then
 * reads weekly values from the exercise, food, profile and diary stores, and sizes, colors, shows
 * or hides those cached views. All heights share one scale: the larger of BMR plus 200 and the
 * highest food day.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvirix.genie.R;

import java.util.Calendar;

public class HomeWeeklyGraphCard implements FeedRow {

    @Override
    public int getViewType() {
        return 12;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_home_weekly_graph, parent, false);

        ViewGroup layout = (ViewGroup) view.findViewById(R.id.weekly_graph_layout);

        WeeklyGraphHolder holder = new WeeklyGraphHolder(this);
        holder.weekFoodText = (TextView)view.findViewById(R.id.week_food_text);
        holder.weekExeText = (TextView)view.findViewById(R.id.week_exe_text);
        holder.bmrCalorieLine = (ImageView)view.findViewById(R.id.bmr_calorie_line);
        holder.bmrCalorieText = (TextView)view.findViewById(R.id.bmr_calorie_text);

        Resources res = context.getResources();
        // The layout must hold at least seven day columns and the array at least seven names.
        // Index i pairs column i with name i and with holder slot i.
        String[] weekDays = res.getStringArray(R.array.home_day_of_week_names);
        for (int i=0; i<7; i++) {
            ViewGroup dayGroup = (ViewGroup) layout.getChildAt(i);
            bindDayColumn(dayGroup, holder, i, weekDays[i]);
        }
        view.setTag(holder);
        return view;
    }

    /**
     * Caches one column's views in slot dayOfWeek of the holder arrays. It also wires the column's
     * bar top to reveal that column's calorie label.
     */
    private void bindDayColumn(ViewGroup dayGroup, WeeklyGraphHolder holder, int dayOfWeek, String weekDayName) {
        TextView dayText = (TextView) dayGroup.findViewById(R.id.day_of_week_text);
        dayText.setText(weekDayName);

        holder.foodBarTopImages[dayOfWeek] = (ImageView)dayGroup.findViewById(R.id.food_bar_top_image);
        holder.foodBars[dayOfWeek] = (ImageView)dayGroup.findViewById(R.id.food_bar_image);
        holder.exeIcons[dayOfWeek] = dayGroup.findViewById(R.id.icon_exe_image);
        holder.emotionIcons[dayOfWeek] = (ImageView)dayGroup.findViewById(R.id.icon_emotion_image);

        holder.foodBarTopImages[dayOfWeek].setOnClickListener(new DayBarClickListener(this, dayGroup));

        holder.calorieTexts[dayOfWeek] = (TextView)dayGroup.findViewById(R.id.food_calorie_text);
    }

    @Override
    public void bindView(Context context, View view) {
        WeeklyGraphHolder holder = (WeeklyGraphHolder) view.getTag();

        int fullHeight = context.getResources().getDimensionPixelSize(R.dimen.home_weekly_graph_bar_height);
        int paddingTop = (int) AppUtils.dpToPx(10f, context);
        Integer[] weeklyExeCalories = ExerciseRecordStore.getInstance().getWeeklyCalories();
        Integer[] weeklyFoodCalories = FoodRecordManager.getInstance().getWeeklyCalories();

        int saferSuggestedCal = ProfileStore.getProfile().getSaferDailySuggestedCalorie();
        int currentBmr = (int) ProfileStore.getProfile().getEstimatedCalories(0);
        // The BMR-plus-200 floor keeps the BMR line below the top in a light week, and any higher
        // day raises the scale so its bar fits. Example: BMR 1500 and a 2400 day give maxCalories
        // 2400.
        int maxCalories = currentBmr + 200;

        for (Integer cal : weeklyFoodCalories) {
            if (cal != null && cal > maxCalories) {
                maxCalories = cal;
            }
        }

        // set the line between the bar and the callout of BMR.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bmrCalorieLine.getLayoutParams();
        // A value v is drawn fullHeight - v*fullHeight/maxCalories from the top, multiplying
        // before the integer division to keep precision. Example: fullHeight 300, BMR 1500 and max
        // 1700 give 300 - 264 = 36. paddingTop and half the bar top's height are added so the line
        // lines up with the middle of a bar top.
        params.topMargin = fullHeight - currentBmr*fullHeight/maxCalories + paddingTop +
                context.getResources().getDimensionPixelSize(R.dimen.home_weekly_graph_bar_top_height)/2;
        holder.bmrCalorieLine.setLayoutParams(params);
        holder.bmrCalorieText.setText(context.getString(R.string.txt_weekly_graph_bmr_text, currentBmr));

        int totalFood = 0;
        int dayOfWeek = 0;
        // Walks the food array by index and reads the exercise array at the same index. So the
        // exercise array must be at least as long, and neither may exceed the holder's seven
        // slots.
        for (Integer cal : weeklyFoodCalories) {
            int exeCal = 0;
            if (weeklyExeCalories[dayOfWeek] != null) {
                exeCal = weeklyExeCalories[dayOfWeek];
            }
            // A day's upper limit grows by that day's exercise calories.
            int saferCal = saferSuggestedCal + exeCal;
            if (cal != null) {
                totalFood += cal;
                holder.foodBarTopImages[dayOfWeek].setVisibility(View.VISIBLE);
                holder.foodBars[dayOfWeek].setVisibility(View.VISIBLE);
                // Red above the limit, blue below BMR, green in between. Example: safer 1800 plus
                // 300 exercise gives a limit of 2100; with BMR 1500, 2200 is red, 1400 blue and
                // 1900 green.
                if (cal > saferCal) {
                    holder.foodBarTopImages[dayOfWeek].setImageResource(R.drawable.img_home_wg_bar_top_red);
                    holder.foodBars[dayOfWeek].setImageResource(R.drawable.img_home_wg_bar_red);
                } else if (cal < currentBmr) {
                    holder.foodBarTopImages[dayOfWeek].setImageResource(R.drawable.img_home_wg_bar_top_blue);
                    holder.foodBars[dayOfWeek].setImageResource(R.drawable.img_home_wg_bar_blue);
                } else {
                    holder.foodBarTopImages[dayOfWeek].setImageResource(R.drawable.img_home_wg_bar_top_green);
                    holder.foodBars[dayOfWeek].setImageResource(R.drawable.img_home_wg_bar_green);
                }
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.foodBarTopImages[dayOfWeek].getLayoutParams();
                params1.topMargin = fullHeight - cal*fullHeight/maxCalories + paddingTop;
                holder.foodBarTopImages[dayOfWeek].setLayoutParams(params1);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.calorieTexts[dayOfWeek].getLayoutParams();
                // This uses the same height as the bar top but without paddingTop, so the label
                // sits paddingTop pixels higher than the bar top.
                params2.topMargin = fullHeight - cal*fullHeight/maxCalories;
                holder.calorieTexts[dayOfWeek].setLayoutParams(params2);
                holder.calorieTexts[dayOfWeek].setText(String.valueOf(cal));
            } else {
                holder.foodBarTopImages[dayOfWeek].setVisibility(View.GONE);
                holder.foodBars[dayOfWeek].setVisibility(View.GONE);
            }
            dayOfWeek++;
        }

        DiaryRepository diaryRep = DiaryRepository.getInstance();
        Integer[] emotions = diaryRep.getWeekEmotions();
        dayOfWeek = 0;
        // Each non-null mood value picks its icon through MoodPickerDialog, and null days hide the
        // icon.
        for (Integer emotion : emotions) {
            if (emotion != null) {
                holder.emotionIcons[dayOfWeek].setVisibility(View.VISIBLE);
                int resourceId = MoodPickerDialog.getMoodIconResId(context, emotion);
                holder.emotionIcons[dayOfWeek].setImageResource(resourceId);
            } else {
                holder.emotionIcons[dayOfWeek].setVisibility(View.GONE);
            }
            dayOfWeek++;
        }

        dayOfWeek = 0;
        int weeklyExeCal = 0;
        // Sums the week's exercise calories and shows an icon only on days that have a value.
        for (Integer cal : weeklyExeCalories) {
            if (cal != null) {
                weeklyExeCal += cal;
                holder.exeIcons[dayOfWeek].setVisibility(View.VISIBLE);
            } else {
                holder.exeIcons[dayOfWeek].setVisibility(View.GONE);
            }
            dayOfWeek++;
        }

        // The target covers the days from rollBackToMonday's result through today, inclusive.
        // Example: start day 100 and today 102 give 3 days, so with a safer target of 1800 the
        // text reads totalFood/5400.
        Calendar monday = JulianDateUtils.rollBackToMonday(Calendar.getInstance());
        int start = JulianDateUtils.julianDayFromMillis(monday.getTimeInMillis());
        Long today = System.currentTimeMillis();
        int end = JulianDateUtils.julianDayFromMillis(today);
        holder.weekFoodText.setText(totalFood + "/" + (end - start + 1) * saferSuggestedCal);
        holder.weekExeText.setText(String.valueOf(weeklyExeCal));
    }

    @Override
    public void onAttach(Context context) {
    }
}
