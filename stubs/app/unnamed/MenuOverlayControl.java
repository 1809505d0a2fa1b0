/*
 * Stand-in for the satellite-menu library's main-image listener (renamed into package unnamed in
 * this code base), which is not served here: SatelliteMenu calls show() when its items open and
 * hide() when they close.
 */
package unnamed;

/** Follows the opening and closing of a SatelliteMenu (e.g. to fade an overlay in and out). */
public interface MenuOverlayControl {

    /** The menu's items were opened. */
    void show();

    /** The menu's items were closed. */
    void hide();
}
