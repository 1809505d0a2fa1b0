/*
 * Spinner adapter for the cities of one county. setCounty swaps the contents in place, inside the
 * same list that was handed to ArrayAdapter, so the spinner sees the change once
 * notifyDataSetChanged runs.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

final class CityAdapter extends ArrayAdapter<CharSequence> {
    final CheckoutShipmentFragment fragment;
    private List<CharSequence> items;
    /** The county whose cities the adapter holds. */
    int county;

    public CityAdapter(CheckoutShipmentFragment fragment, Context ctx, int resId, int countyId) {
        // Copies the fixed-size list from getCities into an ArrayList, because setCounty clears
        // and refills it.
        this(fragment, ctx, resId, new ArrayList<>(fragment.getCities(countyId)));
        county = countyId;
    }

    public CityAdapter(CheckoutShipmentFragment fragment, Context ctx, int resId,
                       List<CharSequence> objects) {
        super(ctx, resId, 0, objects);
        this.fragment = fragment;
        this.items = objects;
    }

    public synchronized void setCounty(int countyId) {
        county = countyId;
        this.items.clear();
        this.items.addAll(fragment.getCities(countyId));
        notifyDataSetChanged();
    }
}
