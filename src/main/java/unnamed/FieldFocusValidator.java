/*
 * Checks the shipment form's required fields: one field when it loses focus, or all of them when
 * the next-step button passes null. The checks run as a single else-if chain in the order name,
 * phone, address, store. Each call therefore flags at most one problem and returns true only when
 * none matched.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.elvirix.genie.R;

class FieldFocusValidator implements View.OnFocusChangeListener {
    final CheckoutShipmentFragment fragment;

    FieldFocusValidator(CheckoutShipmentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            validate(view);
        }
    }

    // A null view checks every field and focuses the first empty one.
    public boolean validate(View view) {
        boolean valid = false;
        if ((view == null || view.getId() == this.fragment.nameInput.getId())
                && TextUtils.isEmpty(this.fragment.nameInput.getText())) {
            this.fragment.nameInput.setError(this.fragment.getString(R.string.err_field_required));
            if (view == null) {
                this.fragment.nameInput.requestFocus();
            }
        } else if ((view == null || view.getId() == this.fragment.telInput
                .getId())
                && TextUtils.isEmpty(this.fragment.telInput.getText())) {
            this.fragment.telInput.setError(this.fragment.getString(R.string.err_field_required));
            if (view == null) {
                this.fragment.telInput.requestFocus();
            }
        } else if (this.fragment.addressLayout.getVisibility() == View.VISIBLE
                && (view == null || view.getId() == this.fragment.addressInput
                .getId())
                && TextUtils.isEmpty(this.fragment.addressInput.getText())) {
            this.fragment.addressInput.setError(this.fragment.getString(R.string.err_field_required));
            if (view == null) {
                this.fragment.addressInput.requestFocus();
            }
        } else if (this.fragment.cvsLayout.getVisibility() == View.VISIBLE
                && view == null
                && TextUtils.isEmpty(this.fragment.activity.getOrder()
                .getShipCvsCode())) {
            AppUtils.setButtonError(this.fragment.cvsButton,
                    this.fragment.getString(R.string.err_field_required));
        } else {
            // A focus-loss check of a filled field also ends here, because each later branch needs
            // its own id or a null view.
            valid = true;
        }
        return valid;
    }
}
