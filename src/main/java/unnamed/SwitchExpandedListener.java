package unnamed;

/**
 * Told the final state of the home feed list after it expands or collapses.
 */
public interface SwitchExpandedListener {
	void onSwitchExpanded(boolean expanded);
}
