package unnamed;

/**
 * Daily energy needs: the basal metabolic rate by the Mifflin-St Jeor equation, scaled by the
 * activity factor of the lifestyle (the index into R.array.lifestyle, sedentary to very active).
 */
public final class CalorieCalculator {

    private static final double[] ACTIVITY_FACTORS = {1.2, 1.375, 1.55, 1.725};

    private CalorieCalculator() {
    }

    /**
     * @param gender 1 female, else male
     * @param weight in kg
     * @param height in cm
     */
    public static double calculateBmr(int gender, double weight, double height, int age) {
        return 10 * weight + 6.25 * height - 5 * age + (gender == 1 ? -161 : 5);
    }

    /**
     * An unset or unknown lifestyle counts as sedentary.
     */
    public static double applyActivityFactor(double bmr, Integer lifestyle) {
        int index = (lifestyle == null || lifestyle < 0 || lifestyle >= ACTIVITY_FACTORS.length) ? 0 : lifestyle;
        return bmr * ACTIVITY_FACTORS[index];
    }
}
