/*
 * Checked exception for failed API calls, optionally carrying a message and the underlying cause.
 */
package unnamed;

public class ApiException extends Exception {
    public ApiException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ApiException() {
        super();
    }
}
