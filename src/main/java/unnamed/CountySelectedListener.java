/*
 * Keeps the city spinner in step with the county spinner on the shipment form.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class CountySelectedListener implements AdapterView.OnItemSelectedListener {
    final CheckoutShipmentFragment fragment;

    CountySelectedListener(CheckoutShipmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner also reports its first selection, the prefilled county: its city stays.
        if (position == this.fragment.cityAdapter.county) return;
        // A new county reloads the city list and moves the city spinner back to its first entry.
        // The old index would otherwise point into another county's cities.
        this.fragment.cityAdapter.setCounty(position);
        this.fragment.citySpinner.setSelection(0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
