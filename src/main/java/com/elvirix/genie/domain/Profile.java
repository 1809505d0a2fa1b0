/*
 * Models a user's body profile and derives targets from it: BMI, basal and lifestyle-adjusted
 * calories, suggested daily intake, workout minutes, water intake and days to reach a target
 * weight. getWeight and getHeight fall back to 60 and 160 when unset, but birthday has no
 * fallback, so every method built on getEstimatedCalories needs it through getAge. Values from the
 * latest measurement are fixed at construction; duplicate passes them through the constructor, and
 * copyTo copies the user-entered settings.
 */
package com.elvirix.genie.domain;

import java.io.Serializable;
import java.sql.Date;
import java.util.Calendar;

import unnamed.Measurement;
import unnamed.MathUtils;
import unnamed.BmiCalculator;
import unnamed.CalorieCalculator;

public class Profile implements Serializable, Cloneable {

    public Double weight;
    public Double height;

    public Double targetWeight;
    public Double weeklyWeightLossGoal;
    public long goalStartTime;

    /**
     * "yyyy-MM-dd"
     */
    public String birthday;

    public Integer lifestyle;
    public Integer gender;

    public boolean isNew;

    public boolean isMetric = true;


    // Latest Measurement
    private Double waist, hip, bodyFat;
    private final double latestBmi;
    private final int latestDailyCalorie;

    /**
     * Builds the copy through duplicate rather than Object.clone, so the final fields are set
     * through the constructor.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return duplicate();
    }

    public Profile(Double weight, Double waist, Double hip, Double bodyFat, double latestBmi, int latestDailyCalorie) {
        this.weight = weight;
        this.waist = waist;
        this.hip = hip;
        this.bodyFat = bodyFat;
        this.latestBmi = latestBmi;
        this.latestDailyCalorie = latestDailyCalorie;
    }

    /**
     * Waist, hip and body fat stay null when the measurement lacks them, while a missing BMI or
     * daily calorie becomes 0; settings such as height and birthday start unset.
     */
    public Profile(Measurement measurement) {
        if (measurement.getWeight() != null) {
            this.weight = measurement.getWeight();
        }

        waist = measurement.getWaist();
        hip = measurement.getHip();
        bodyFat = measurement.getBodyFat();

        latestBmi = measurement.getBmi() == null ? 0 : measurement.getBmi();
        // The daily kcal is kept in the metabolicAge slot: ProfileStore and MeasurementFragment
        // write it there and DtoMapper syncs that slot as the DTO's dailyCalorie.
        latestDailyCalorie = measurement.getMetabolicAge() == null ? 0 : measurement.getMetabolicAge();
    }

    /**
     * @return true if a user did input all required fields
     */
    public boolean hasRequiredFields() {
        // Checks the raw fields, because getWeight and getHeight never report an unset value.
        return birthday != null && lifestyle != null && gender != null && height != null && weight != null;
    }

    public boolean hasGoal() {
        return targetWeight != null && weeklyWeightLossGoal != null;
    }

    public Calendar getBirthdayCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Date.valueOf parses only yyyy-MM-dd and throws IllegalArgumentException for null or any
        // other format, so birthday must be set first.
        calendar.setTime(Date.valueOf(birthday));
        return calendar;
    }

    public double getWeight() {
        // Falls back to 60 when unset. estimateWorkoutMinutes, getDailySuggestedWater and
        // getRequiredDaysToReachGoal read the field directly and get no fallback.
        return this.weight == null ? 60 : this.weight;
    }

    public double getHeight() {
        return this.height == null ? 160 : this.height;
    }

    public double getBmi() {
        return BmiCalculator.computeBmi(getWeight(), getHeight());
    }

    /**
     * Basal calories for the profile's gender, weight, height and age.
     *
     * @param scale decimal places of the result
     */
    public double getEstimatedCalories(int scale) {
        // A null gender is passed as 1, and the basal value from CalorieCalculator is rounded to
        // scale decimals.
        return MathUtils.round(CalorieCalculator.calculateBmr(gender == null ? 1 : gender,
                getWeight(), getHeight(), getAge()), scale);
    }

    /**
     * @param scale decimal places of the estimated calories
     */
    public double getLifestyleAdjustedCalories(int scale) {
        // Rounds the basal value first and then applies the lifestyle factor, so scale sets the
        // precision of the factor's input, not of the result.
        return CalorieCalculator.applyActivityFactor(getEstimatedCalories(scale), lifestyle);
    }

    /**
     * Subtracts the birth year from the current year, then takes one off if this year's birthday
     * is still ahead: born on the 15th of a month and checked on the 10th of that same month, the
     * difference drops by one.
     */
    public int getAge() {
        Calendar birth = getBirthdayCalendar(), today = Calendar.getInstance();

        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)) {
            age--;
        } else if (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    public int getBmiLevel() {
        return BmiCalculator.bmiCategory(getBmi());
    }

    public int getRealDailySuggestedCalorie() {

        // Turns the weekly loss goal into a daily calorie cut at 7700 per unit, subtracts it from
        // the lifestyle-adjusted calories and rounds to a whole number; a goal of 0.5 gives 0.5 *
        // 7700 / 7 = 550, so 2000 adjusted calories yield 1450.
        double dailyDecreasedCaloriesGoal = MathUtils.divide(
                MathUtils.multiply(weeklyWeightLossGoal, 7700), 7
        );
        double dailySuggestedCalorie = MathUtils.round(getLifestyleAdjustedCalories(2) - dailyDecreasedCaloriesGoal, 0);
        return (int) dailySuggestedCalorie;
    }

    public int getSaferDailySuggestedCalorie() {
        double realDailyCalorie = getRealDailySuggestedCalorie();
        // Raises the real suggestion to the minimum when it falls below it: basal calories of 1400
        // give a minimum of 1500, so a real value of 1450 returns 1500.
        if (realDailyCalorie < getMinimumDailyCalorie())
            return getMinimumDailyCalorie();
        return (int) realDailyCalorie;
    }

    /**
     * Returns 60 unless dailySuggestedCalorie falls short of the minimum daily calorie
     * by at least the amount burnt in one minute.
     *
     * @param dailySuggestedCalorie
     * @return
     */
    public double estimateWorkoutMinutes(double dailySuggestedCalorie) {
        double result = 60;

        // Minutes are computed only when the suggestion is below the minimum by at least weight *
        // 3.5 / 7. With weight 60, a minimum of 1500 and a suggestion of 1395, the deficit is 105,
        // so 60 * (105 / 210) * 7 = 210. This reads the weight field directly, so it must be set.
        if (!(dailySuggestedCalorie >= getMinimumDailyCalorie())
                && !(getMinimumDailyCalorie() - dailySuggestedCalorie < weight * 3.5 * 1 / 7)) // Need more than one minute?
            result = Math.floor(60 * ((getMinimumDailyCalorie() - dailySuggestedCalorie) / (weight * 3.5)) * 7);


        return result;
    }

    public int getMinimumDailyCalorie() {
        // Basal calories rounded to a whole number, plus 100; basal 1400 gives 1500.
        return (int) (getEstimatedCalories(0) + 100);
    }

    public int getWeeklySuggestedWorkoutDuration() {
        // Feeds in the unclamped real suggestion, not the safer one, so a suggestion below the
        // minimum becomes workout minutes instead of being raised.
        return (int) estimateWorkoutMinutes(getRealDailySuggestedCalorie());
    }

    public int getDailySuggestedWater() {
        // Uses the weight field itself, not getWeight's fallback: a weight of 60 gives 1800.
        return (int) MathUtils.multiply(weight, 30);
    }

    /**
     * 多少天才能到達目標體重？
     */
    public int getRequiredDaysToReachGoal() {

        // Unboxes targetWeight and weight, so both must be set; a target at or above the current
        // weight needs no days.
        if (targetWeight >= weight)
            return 0;

        // Divides the total calories to lose by the daily cut and rounds: weight 70, target 65 and
        // a weekly goal of 0.5 give 38500 / 550 = 70 days.
        double totalCaloriesGoal = MathUtils.multiply(weight - targetWeight, 7700);
        double dailyDecreasedCaloriesGoal = MathUtils.divide(
                MathUtils.multiply(weeklyWeightLossGoal, 7700), 7
        );

        double requiredDays = 0;

        // A weekly goal of 0 makes the daily cut 0, and the result then stays 0 instead of
        // dividing by zero.
        if (dailyDecreasedCaloriesGoal != 0)
            requiredDays = MathUtils.round(MathUtils.divide(totalCaloriesGoal, dailyDecreasedCaloriesGoal), 0);

        return (int) requiredDays;
    }

    public Double getBodyFat() {
        return bodyFat;
    }

    public Double getHip() {
        return hip;
    }

    public Double getWaist() {
        return waist;
    }

    public int getLatestDailyCalorie() {
        return latestDailyCalorie;
    }

    public double getLatestBmi() {
        return latestBmi;
    }

    /**
     * Rebuilds through the constructor because latestBmi and latestDailyCalorie are final, then
     * lets copyTo fill in the settings.
     */
    public Profile duplicate() throws CloneNotSupportedException {
        Profile profile = new Profile(weight, waist, hip, bodyFat, latestBmi, latestDailyCalorie);
        return copyTo(profile);
    }

    /**
     * Overwrites the target's settings and returns that same target; its weight and measurement
     * values are left as they were.
     */
    public Profile copyTo(Profile profile) {
        profile.isNew = isNew;
        profile.birthday = birthday;
        profile.lifestyle = lifestyle;
        profile.gender = gender;
        profile.height = height;
        profile.targetWeight = targetWeight;
        profile.weeklyWeightLossGoal = weeklyWeightLossGoal;
        profile.goalStartTime = goalStartTime;
        profile.isMetric = isMetric;
        return profile;
    }

    public static Calendar getDefaultBirthdayCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Adding zero years leaves the calendar at the current moment, so the result is now.
        calendar.add(Calendar.YEAR, 0);
        return calendar;
    }

}
