/*
 * Opens the about dialog. Each click builds a new AboutDialogFragment and shows it under the tag
 * aboutDialog, using the main activity's support fragment manager.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.MainActivity;

public class AboutClickListener implements View.OnClickListener {

    final MainActivity activity;

    public AboutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AboutDialogFragment dialog = new AboutDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), "aboutDialog");
    }
}
