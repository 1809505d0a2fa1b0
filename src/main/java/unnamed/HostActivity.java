package unnamed;

/**
 * Marks the activity that hosts HomeFragment.
 */
public interface HostActivity {
}
