package unnamed;

/**
 * Told when the user empties a ClearableEditText with its clear icon.
 */
public interface OnClearListener {

    void onClear();
}
