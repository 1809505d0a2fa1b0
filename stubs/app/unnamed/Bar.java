/*
 * Stand-in for HoloGraphLibrary's bar type (renamed into package unnamed in this code base), which
 * is not served here: one bar of com.echo.holographlibrary.BarGraph. Only the setters
 * TrendActivity calls; as there, setId takes the bar's colour.
 */
package unnamed;

/** One bar of a BarGraph: colour, label and value. */
public class Bar {

    private int id;
    private String label;
    private float scale;

    /** The bar's colour (ARGB), which the graph paints it in. */
    public int getId() {
        return id;
    }

    public void setId(int color) {
        this.id = color;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /** The bar's value; the graph scales the bars to the largest one. */
    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
