package unnamed;

import static org.junit.Assert.assertEquals;

import com.elvirix.genie.domain.Profile;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

/**
 * The goal rules as Profile applies them to what the user entered: BMI and its levels, the basal
 * kcal (Mifflin-St Jeor) by gender and age, the daily suggestion after lifestyle and weekly loss
 * with its floor, and the workout, water and days that follow from it.
 */
public class GoalRulesTest {

    @Test
    public void theDailySuggestionIsActiveBmrLessTheWeeklyLossButNotBelowBmrPlus100() {
        Profile active = profile(1, 80, 170, yearsAgo(30, 0), 2, 0.5);
        assertEquals(27.68, active.getBmi(), 0.005);
        assertEquals(1552.0, active.getEstimatedCalories(0), 0);
        // 1551.5 x 1.55 - 0.5 kg x 7700 / 7 = 1854.8
        assertEquals(1855, active.getRealDailySuggestedCalorie());
        assertEquals(1855, active.getSaferDailySuggestedCalorie());
        assertEquals(60, active.getWeeklySuggestedWorkoutDuration());
        assertEquals(2400, active.getDailySuggestedWater());
        active.targetWeight = 69.4;
        assertEquals(148, active.getRequiredDaysToReachGoal());

        // Lightly active: 1551.5 x 1.375 - 550 = 1583, below the floor of 1552 + 100.
        Profile light = profile(1, 80, 170, yearsAgo(30, 0), 1, 0.5);
        assertEquals(1583, light.getRealDailySuggestedCalorie());
        assertEquals(1652, light.getSaferDailySuggestedCalorie());
        assertEquals(1652, light.getMinimumDailyCalorie());
        // The 69 kcal short are made up by exercise: 60 x 69 / (80 x 3.5) x 7 minutes a week.
        assertEquals(103, light.getWeeklySuggestedWorkoutDuration());

        Profile male = profile(0, 80, 170, yearsAgo(30, 0), 2, 0.5);
        assertEquals(1718.0, male.getEstimatedCalories(0), 0);
        assertEquals(2112, male.getSaferDailySuggestedCalorie());
    }

    @Test
    public void ageCountsOnlyBirthdaysAlreadyReached() {
        Profile thirtyToday = profile(1, 80, 170, yearsAgo(30, 0), 2, 0.5);
        Profile thirtyTomorrow = profile(1, 80, 170, yearsAgo(30, 1), 2, 0.5);
        assertEquals(30, thirtyToday.getAge());
        assertEquals(29, thirtyTomorrow.getAge());
        assertEquals(5.0, thirtyTomorrow.getEstimatedCalories(1) - thirtyToday.getEstimatedCalories(1), 0);
    }

    @Test
    public void bmiLevelsChangeAtTheirLowerBounds() {
        assertEquals(2, profile(1, 18.4, 100, yearsAgo(30, 0), 0, 0).getBmiLevel());
        assertEquals(3, profile(1, 18.5, 100, yearsAgo(30, 0), 0, 0).getBmiLevel());
        assertEquals(3, profile(1, 23.9, 100, yearsAgo(30, 0), 0, 0).getBmiLevel());
        assertEquals(4, profile(1, 24, 100, yearsAgo(30, 0), 0, 0).getBmiLevel());
        assertEquals(5, profile(1, 80, 170, yearsAgo(30, 0), 0, 0).getBmiLevel());
    }

    private static Profile profile(int gender, double weight, double height, String birthday,
                                   int lifestyle, double weeklyLoss) {
        Profile profile = new Profile(weight, null, null, null, 0, 0);
        profile.gender = gender;
        profile.height = height;
        profile.birthday = birthday;
        profile.lifestyle = lifestyle;
        profile.weeklyWeightLossGoal = weeklyLoss;
        return profile;
    }

    /** The date the given number of years before today, then days later, as yyyy-MM-dd. */
    private static String yearsAgo(int years, int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -years);
        date.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
    }
}
