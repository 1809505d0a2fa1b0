package unnamed;

/**
 * Rates a body fat percentage against the healthy ranges by gender and age group (under 40, 40 to
 * 59, 60 and over). Each row holds the lower bounds of Normal, High and VeryHigh.
 */
public final class BodyRatingClassifier {

    private static final double[][] FEMALE = {{21, 33, 39}, {23, 34, 40}, {24, 36, 42}};
    private static final double[][] MALE = {{8, 20, 25}, {11, 22, 28}, {13, 25, 30}};

    private BodyRatingClassifier() {
    }

    /**
     * @param gender 1 female, else male
     */
    public static BodyRating classify(Integer gender, int age, Double bodyFat) {
        double[] bounds = (gender != null && gender == 1 ? FEMALE : MALE)[age < 40 ? 0 : age < 60 ? 1 : 2];
        if (bodyFat < bounds[0]) return BodyRating.Low;
        if (bodyFat < bounds[1]) return BodyRating.Normal;
        if (bodyFat < bounds[2]) return BodyRating.High;
        return BodyRating.VeryHigh;
    }
}
