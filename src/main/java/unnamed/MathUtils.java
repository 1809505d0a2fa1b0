package unnamed;

import java.math.BigDecimal;

/**
 * Arithmetic for the profile and goal figures. Rounding is half-up, so 0.05 rounds to 0.1.
 */
public final class MathUtils {

    private MathUtils() {
    }

    public static double round(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double roundTo(double value, int scale) {
        return round(value, scale);
    }

    public static double multiply(double value, double factor) {
        return value * factor;
    }

    public static double divide(double value, double divisor) {
        return value / divisor;
    }

    /**
     * Energy in kcal held by the given body weight, e.g. 0.5 kg at 7700 kcal/kg is 3850 kcal.
     */
    public static double weightToEnergy(double weight, double energyPerWeight) {
        return multiply(weight, energyPerWeight);
    }

    public static double perDay(double total, double days) {
        return divide(total, days);
    }
}
