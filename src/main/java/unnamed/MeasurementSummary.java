package unnamed;

/**
 * Common fields of a measurement record.
 */

public interface MeasurementSummary {

    /**
     * Values are boxed, so null can stand for a field that was not recorded.
     */
    String getRecordDate();

    Double getWeight();

    Double getBodyFat();

    Double getWaist();

    Double getHip();

}
