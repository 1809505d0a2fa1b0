package unnamed;

/**
 * Units that body heights are given in.
 */
public enum LengthUnit {
    Centimeter(0.01);

    private final double meters;

    LengthUnit(double meters) {
        this.meters = meters;
    }

    public double toMeters(double length) {
        return length * meters;
    }
}
