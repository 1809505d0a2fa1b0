package unnamed;

/**
 * The mood shown on a diary page before one is chosen.
 */
final class MoodDefaults {
	/** "Peaceful", index 4 of the first icon set (category 0). */
	static final int BLANK_MOOD = 4;

	private MoodDefaults() {
	}
}
