package unnamed;

/**
 * A recovery step that may take the Back press: cancel() stops its running request and returns
 * true, or returns false when nothing was running.
 */
public interface CancellableFragment {

    boolean cancel();
}
