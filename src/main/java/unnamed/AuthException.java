/*
 * Checked exception, an IllegalAccessException subtype, built with or without a detail message.
 */
package unnamed;

public class AuthException extends IllegalAccessException {
    public AuthException() {
    }

    public AuthException(String detailMessage) {
        super(detailMessage);
    }
}
