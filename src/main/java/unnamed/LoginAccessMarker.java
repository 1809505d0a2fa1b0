package unnamed;

/**
 * Marks LoginClickListener's public constructor; only the type is used and null is passed.
 */
public final class LoginAccessMarker {

    private LoginAccessMarker() {
    }
}
