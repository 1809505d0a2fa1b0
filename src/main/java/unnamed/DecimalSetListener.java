/*
 * Receives a value picked with one decimal place, together with the caller's id.
 */
package unnamed;

public interface DecimalSetListener {
    public void onDecimalSet(long id, double dec);
}
