/*
 * Ordered list of feed rows for one section. buildRows fills and sorts it, and getItemAt reads
 * rows by index, which must stay below getRowCount.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class RowSection {
    final HomeFragment fragment;
    List<FeedRow> rows;

    RowSection(HomeFragment fragment) {
        this.fragment = fragment;
        this.rows = new ArrayList<>(8);
    }

    void addRow(FeedRow row) {
        this.rows.add(row);
    }

    FeedRow getRow(int n) {
        return this.rows.get(n);
    }

    int getRowCount() {
        return this.rows.size();
    }

    void sortRows() {
        Collections.sort(this.rows, new RowComparator(this));
    }
}
