/*
 * Builds the customer service dialog with three contact buttons, each handled by a listener that
 * holds this fragment. The message is a formatted string whose argument is empty during service
 * hours and a closing notice otherwise.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.elvirix.genie.R;

import java.util.Calendar;
import java.util.TimeZone;

public class CustomerServiceDialogFragment extends DialogFragment {

    public CustomerServiceDialogFragment() {
        // Do nothing.
    }

    public static CustomerServiceDialogFragment newInstance() {
        return new CustomerServiceDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return new AlertDialog.Builder(getActivity())
                .setNegativeButton(getString(R.string.action_customer_service_phone), new CustomerServicePhoneListener(this))
                .setNeutralButton(getString(R.string.action_customer_service_uservoice), new CustomerServiceUserVoiceListener(this))
                .setPositiveButton(getString(R.string.action_customer_service_line), new CustomerServiceLineListener(this))
                .setTitle(R.string.txt_shop_customer_service_title)
                .setMessage(getString(R.string.txt_shop_customer_service_desc,
                        isCustomerServiceOpen() ? "" : getString(R.string.txt_shop_customer_service_closing_desc)))
                .create();
    }

    /**
     * Open means Monday through Friday with hour of day 10 through 18 inclusive, so up to 18:59,
     * measured in the Asia/Taipei zone whatever the device zone is; Saturday 11:00 or Tuesday
     * 19:05 counts as closed.
     */
    private boolean isCustomerServiceOpen() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Taipei"));
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        return (dayOfWeek >= Calendar.MONDAY && dayOfWeek <= Calendar.FRIDAY)
                && (hour >= 10 && hour <= 18);
    }

}
