package unnamed;

import java.util.Comparator;

/**
 * Orders rows by ascending view type; Collections.sort is stable, so rows that share a type keep
 * the order they were added in.
 */
class RowComparator implements Comparator<FeedRow> {
    final RowSection section;

    RowComparator(RowSection section) {
        this.section = section;
    }

    @Override
    public int compare(FeedRow row, FeedRow row2) {
        return compareViewTypes(row, row2);
    }

    public int compareViewTypes(FeedRow alpha, FeedRow beta) {
        return alpha.getViewType() - beta.getViewType();
    }
}
