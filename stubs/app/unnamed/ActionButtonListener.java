/*
 * Stand-in for the satellite-menu library's item click listener (renamed into package unnamed in
 * this code base), which is not served here: SatelliteMenu reports the id of a tapped item.
 */
package unnamed;

/** Told which item of a SatelliteMenu was tapped. */
public interface ActionButtonListener {

    /** @param id the id of the tapped {@link ActionButtonItem} */
    void onActionClicked(int id);
}
