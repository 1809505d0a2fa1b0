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
        this.fragment.cityAdapter.setCounty(position);
        this.fragment.citySpinner.setSelection(0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
