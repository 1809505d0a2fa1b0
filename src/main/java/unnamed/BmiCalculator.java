package unnamed;

import com.elvirix.genie.R;

/**
 * Body mass index and its categories: 1 severely thin (below 16), 2 thin (below 18.5), 3 normal
 * (below 24), 4 overweight (below 27), 5 mildly obese (below 30), 6 moderately obese (below 35)
 * and 7 severely obese. The healthy weight range is that of a normal BMI.
 */
public final class BmiCalculator {

    static final double SEVERE_THIN_BMI = 16;
    static final double MIN_HEALTHY_BMI = 18.5;
    static final double MAX_HEALTHY_BMI = 24;
    private static final double[] CATEGORY_LIMITS = {SEVERE_THIN_BMI, MIN_HEALTHY_BMI, MAX_HEALTHY_BMI, 27, 30, 35};
    private static final int[] STATUS_TEXTS = {R.string.txt_bmi_status_1, R.string.txt_bmi_status_2,
            R.string.txt_bmi_status_3, R.string.txt_bmi_status_4, R.string.txt_bmi_status_5,
            R.string.txt_bmi_status_6, R.string.txt_bmi_status_7};

    private BmiCalculator() {
    }

    /**
     * @param weight in kg
     * @param height in cm
     */
    public static double computeBmi(double weight, double height) {
        double meters = LengthUnit.Centimeter.toMeters(height);
        return weight / (meters * meters);
    }

    public static int bmiCategory(double bmi) {
        int category = 1;
        while (category <= CATEGORY_LIMITS.length && bmi >= CATEGORY_LIMITS[category - 1]) {
            category++;
        }
        return category;
    }

    public static int bmiStatusResId(int category) {
        return STATUS_TEXTS[Math.max(1, Math.min(category, STATUS_TEXTS.length)) - 1];
    }

    public static double minHealthyWeight(LengthUnit unit, Double height) {
        return weightAt(MIN_HEALTHY_BMI, unit, height);
    }

    public static double maxHealthyWeight(LengthUnit unit, Double height) {
        return weightAt(MAX_HEALTHY_BMI, unit, height);
    }

    public static double severeThinWeight(LengthUnit unit, Double height) {
        return weightAt(SEVERE_THIN_BMI, unit, height);
    }

    private static double weightAt(double bmi, LengthUnit unit, double height) {
        double meters = unit.toMeters(height);
        return MathUtils.round(bmi * meters * meters, 1);
    }
}
