/*
 * Sends an order in the background after the shipment step. A blocking progress dialog shows
 * first. doInBackground then syncs the order whose cache code is the first parameter.
 * onPostExecute closes the dialog and either advances the checkout or shows an error toast.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.elvirix.genie.R;

class SubmitOrderTask extends AsyncTask {
    final NextStepClickListener clickListener;
    private ProgressDialog progressDialog;

    SubmitOrderTask(NextStepClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return submitOrder((Long[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        showResult((Boolean) o);
    }

    @Override
    protected void onPreExecute() {
        // The dialog is indeterminate and cannot be cancelled, so the user waits for the sync to
        // finish.
        this.progressDialog = ProgressDialog.show(
                this.clickListener.fragment.activity,
                this.clickListener.fragment.getString(R.string.action_submit_order),
                this.clickListener.fragment
                        .getString(R.string.action_submit_order_desc), true, false);
    }

    protected Boolean submitOrder(Long... params) {
        long code = params[0];
        try {
            AuthService.getStore()
                    .syncShopOrder(this.clickListener.fragment.activity, code);
            return Boolean.valueOf(true);
        } catch (AuthException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return Boolean.valueOf(false);
    }

    protected void showResult(Boolean result) {
        this.progressDialog.dismiss();
        if (result.booleanValue()) {
            this.clickListener.fragment.activity.advanceByStatus();
        } else {
            // Duration 1 is the long toast length.
            Toast.makeText(this.clickListener.fragment.activity,
                    R.string.err_unknown, 1).show();
        }
    }
}
