/*
 * Stand-in for the satellite-menu library's item type (renamed into package unnamed in this code
 * base), which is not served here: one item button of com.satellitemenu.SatelliteMenu, with the id
 * reported when it is tapped and the drawable it shows.
 */
package unnamed;

/** An item of a SatelliteMenu: id reported on tap, drawable resource shown. */
public class ActionButtonItem {

    private final int id;
    private final int drawableRes;

    public ActionButtonItem(int id, int drawableRes) {
        this.id = id;
        this.drawableRes = drawableRes;
    }

    public int getId() {
        return id;
    }

    public int getDrawableRes() {
        return drawableRes;
    }
}
