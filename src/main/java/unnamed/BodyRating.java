package unnamed;

/**
 * How a body fat percentage rates for the person's gender and age.
 */
public enum BodyRating {
    Low(1), Normal(2), High(3), VeryHigh(4);

    private final int level;

    BodyRating(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
