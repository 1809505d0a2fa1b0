/*
 * Collects shipping and billing details for the order held by the checkout activity. onCreateView
 * wires up the county and city spinners, text fields and checkbox, and prefills them from saved
 * user settings. updateSummary shows either the address block or the convenience-store block,
 * depending on ship type. Separate listener classes read the package-visible fields:
 * CountySelectedListener reloads cities, FieldFocusValidator flags empty fields, CvsButtonListener
 * opens the store picker, and NextStepClickListener copies the form into the order. The cart
 * listener added in onCreateView is removed in onDestroyView.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cengalabs.flatui.views.FlatButton;
import com.elvirix.genie.R;
import com.elvirix.genie.shop.CheckoutActivity;

import java.util.Arrays;
import java.util.List;

public class CheckoutShipmentFragment extends Fragment implements
        CvsSetListener {
    static final String TAG = CheckoutShipmentFragment.class.getSimpleName();
    CheckoutActivity activity;
    Spinner countySpinner;
    /**
     * Holds the cities of the county chosen in countySpinner. Its county field is what
     * CountySelectedListener compares against.
     */
    CityAdapter cityAdapter;
    Spinner citySpinner;
    EditText addressInput;
    EditText nameInput;
    EditText telInput;
    EditText billNameInput;
    EditText billEmailInput;
    EditText billTelInput;
    CheckBox sameInfoCheckBox;
    ViewGroup addressLayout;
    ViewGroup cvsLayout;
    ViewGroup billLayout;
    private TextView payShipText;
    private HandlerTask observer;
    private TextView totalText;
    private TextView cvsText;
    /**
     * Shared by the focus listeners and the next-step button, so both apply the same checks.
     */
    FieldFocusValidator focusValidator;
    Button cvsButton;

    public static CheckoutShipmentFragment newInstance() {
        return new CheckoutShipmentFragment();
    }

    @Override
    public void onAttach(Activity parent) {
        super.onAttach(parent);
        if (!(parent instanceof CheckoutActivity)) {
            throw new ClassCastException(parent.toString() + " must be CheckoutActivity");
        }
        activity = (CheckoutActivity) parent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        observer = new ShipmentObserver(this);
        activity.setTitle(R.string.title_fragment_checkout_shipment);
        ShopCartStore.getInstance().addListener(observer);
        View view = inflater.inflate(R.layout.fragment_checkout_shipment, container, false);
        payShipText = (TextView) view.findViewById(R.id.pay_ship_text);
        totalText = (TextView) view.findViewById(R.id.total_amount_text);
        cvsText = (TextView) view.findViewById(R.id.cvs_text);
        addressLayout = (ViewGroup) view.findViewById(R.id.ship_addr_layout);
        cvsLayout = (ViewGroup) view.findViewById(R.id.ship_cvs_layout);
        // Despite its name, this local adapter holds the county list from the array resource. The
        // field of the same name is the city adapter created below.
        ArrayAdapter cityAdapter = ArrayAdapter.createFromResource(activity,
                R.array.address_counties, android.R.layout.simple_spinner_item);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countySpinner = (Spinner) view.findViewById(R.id.ship_counties_spinner);
        countySpinner.setAdapter(cityAdapter);
        countySpinner.setOnItemSelectedListener(new CountySelectedListener(this));
        // The city adapter starts on county 0, which matches the county spinner's default first
        // selection.
        this.cityAdapter = new CityAdapter(this, activity,
                android.R.layout.simple_spinner_item, 0);
        this.cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner = (Spinner) view.findViewById(R.id.ship_cities_spinner);
        citySpinner.setAdapter(this.cityAdapter);
        addressInput = (EditText) view.findViewById(R.id.ship_address_edit);
        nameInput = (EditText) view.findViewById(R.id.name_edit);
        telInput = (EditText) view.findViewById(R.id.tel_edit);
        billNameInput = (EditText) view.findViewById(R.id.bill_name_edit);
        billTelInput = (EditText) view.findViewById(R.id.bill_tel_edit);
        billEmailInput = (EditText) view.findViewById(R.id.bill_email_edit);
        billLayout = (ViewGroup) view.findViewById(R.id.bill_layout);
        cvsButton = (Button) view.findViewById(R.id.cvs_button);
        cvsButton.setOnClickListener(new CvsButtonListener(this));
        UserSettingStore userSettingStore = ProfileStore.getSettings(activity);
        String email = userSettingStore.getEmail();
        // Falls back to the account email only when settings hold none. An empty but non-null
        // saved value is kept.
        if (email == null) {
            email = AccountUtils.getEmail();
        }
        billEmailInput.setText(email);
        billNameInput.setText(userSettingStore.getName());
        billTelInput.setText(userSettingStore.getTel());
        nameInput.setText(userSettingStore.getName());
        telInput.setText(userSettingStore.getTel());
        String addr = userSettingStore.getAddr();
        // Splits the saved address in two passes. For a saved value of CountyA CityB Road 5, the
        // county pass cuts CountyA and selects it, and the city pass cuts CityB. The remaining
        // Road 5 goes into the address field. If several counties match, the last match sets the
        // selection.
        for (int i = 0; i < countySpinner.getCount(); i++) {
            CharSequence county = (CharSequence) countySpinner.getItemAtPosition(i);
            if (addr != null && addr.contains(county)) {
                addr = addr.replace(county, "");
                countySpinner.setSelection(i);
                // Loads that county's cities before the city loop reads them. It also makes the
                // spinner's first selection callback match this county, so the city picked below
                // is not reset.
                this.cityAdapter.setCounty(i);
            }
        }
        for (int i = 0; i < citySpinner.getCount(); i++) {
            CharSequence city = (CharSequence) citySpinner.getItemAtPosition(i);
            if (addr != null && addr.contains(city)) {
                addr = addr.replace(city, "");
                citySpinner.setSelection(i);
            }
        }
        // Gets the leftover street text, or null when no address was saved.
        addressInput.setText(addr);
        sameInfoCheckBox = (CheckBox) view.findViewById(R.id.same_info_checkbox);
        sameInfoCheckBox.setOnCheckedChangeListener(new SameInfoCheckListener(this));
        FlatButton nextBtn = (FlatButton) view.findViewById(R.id.next_step_button);
        // Pay type 1 continues to a further step, so its button reads next. Other pay types submit
        // the order directly from this screen.
        if (activity.getOrder().getPayType().intValue() == 1) {
            nextBtn.setText(R.string.action_next);
        } else {
            nextBtn.setText(R.string.action_submit_order);
        }
        nextBtn.setOnClickListener(new NextStepClickListener(this));
        // Runs after every view is found, because updateSummary touches the text views and both
        // layouts.
        updateSummary();
        // Only name, phone and address are checked when they lose focus. The store choice is
        // checked only when the next button runs the full validation.
        this.focusValidator = new FieldFocusValidator(this);
        nameInput.setOnFocusChangeListener(this.focusValidator);
        telInput.setOnFocusChangeListener(this.focusValidator);
        addressInput.setOnFocusChangeListener(this.focusValidator);
        return view;
    }

    /**
     * Refreshes the payment and shipping line, the total and the block visibility from the order.
     * Called when the view is created and again after a store is picked.
     */
    void updateSummary() {
        ShopOrder order = activity.getOrder();
        payShipText.setText(ShopHelper.describeShipping(getActivity(), order.getPayType(), order.getShipType()));
        totalText.setText(NumberUtils
                .formatInt(order.getAmount()));
        // 10-12 ship to an address, 20 picks up at a convenience store
        switch (order.getShipType()) {
            case 10:
            case 11:
            case 12:
                addressLayout.setVisibility(View.VISIBLE);
                cvsLayout.setVisibility(View.GONE);
                break;
            case 20:
                addressLayout.setVisibility(View.GONE);
                cvsLayout.setVisibility(View.VISIBLE);
                // Store details appear only once a store code is set, so before the first pick the
                // block shows just its button.
                if (!TextUtils.isEmpty(order.getShipCvsCode())) {
                    cvsText.setText(order.getShipCvsName() + "\n" + order.getShipAddr());
                    cvsText.setVisibility(View.VISIBLE);
                } else {
                    cvsText.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the addListener call in onCreateView, since each view creation registers a
        // new observer.
        ShopCartStore.getInstance().removeListener(observer);
        super.onDestroyView();
    }

    /**
     * Builds the resource name from the county index: for example, index 3 looks up the array
     * address_3_cities in the package named by DeviceIdentity. CityAdapter copies the returned
     * list before changing it.
     */
    final List<CharSequence> getCities(int position) {
        return Arrays
                .asList(getResources()
                        .getTextArray(
                                getResources().getIdentifier(
                                        "address_" + position + "_cities",
                                        "array", DeviceIdentity.packageName)));
    }

    final String getSelectedZip() {
        int county = countySpinner.getSelectedItemPosition();
        int city = citySpinner.getSelectedItemPosition();
        // Each county's zip array runs parallel to its city array. For example, county 2 with city
        // 4 returns entry 4 of address_2_zips.
        CharSequence[] zips = getResources()
                .getTextArray(
                        getResources().getIdentifier(
                                "address_" + county + "_zips", "array",
                                DeviceIdentity.packageName));
        return zips[city].toString();
    }

    @Override
    public void onCvsSet(DialogInterface dialog, String code, String name, String address,
                         String phone) {
        // Stores the picked store's code, name, address and phone in the order, then redraws so
        // the store text shows the pick.
        ShopOrder order = activity.getOrder();
        order.setShipAddr(address);
        order.setShipCvsCode(code);
        order.setShipCvsName(name);
        order.setShipCvsTel(phone);
        updateSummary();
    }
}
