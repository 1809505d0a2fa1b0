package unnamed;

/**
 * Callback for a feed toggle with the new state and both heights.
 */
public interface OnFeedToggleListener {

    public void onToggled(boolean expanded, int fromHeight, int toHeight);

}
