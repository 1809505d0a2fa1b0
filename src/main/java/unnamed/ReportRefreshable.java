package unnamed;

/**
 * A profile setup page that redraws itself from the shared profile when the pager is notified.
 */
public interface ReportRefreshable {
    void refresh();
}
