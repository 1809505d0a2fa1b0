/*
 * Second step of password recovery, where the user enters a recovery code. The code is checked by
 * a background VerifyCodeTask, started from the OK button or from the keyboard action. While the
 * task runs, setBusy hides the form and shows the progress bar. On success the host
 * RecoverActivity is asked to show the reset step with the code. verifyTask is shared with the
 * listeners and with the task, which clears it when it finishes or is cancelled, so Cancel and
 * cancel() can tell whether work is in flight.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.elvirix.genie.R;
import com.elvirix.genie.recover.RecoverActivity;

public class VerifyCodeFragment extends Fragment implements CancellableFragment {

    RecoverActivity activity;
    EditText codeText;
    private ProgressBar progress;
    private View form;
    VerifyCodeTask verifyTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recover_verify, container, false);
        codeText = (EditText) view.findViewById(R.id.verify_code_text);
        form = view.findViewById(R.id.recover_form);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        activity.setTitle(R.string.txt_recover_verify_title);
        codeText.requestFocus();
        codeText.setOnEditorActionListener(new VerifyEditorActionListener(this, view));
        view.findViewById(R.id.ok_btn).setOnClickListener(new OkClickListener(this));
        view.findViewById(R.id.cancel_button).setOnClickListener(new CancelClickListener(this));
        view.findViewById(R.id.text_need_help).setOnClickListener(new HelpClickListener(this));
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.activity = (RecoverActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must be RecoverActivity");
        }
    }

    void setBusy(boolean b) {
        codeText.setEnabled(!b);
        form.setVisibility(b ? View.GONE : View.VISIBLE);
        progress.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    void proceedToReset(String recoveryCode) {
        // The task may finish after the fragment is detached; then the result is dropped instead
        // of reaching the activity.
        if(!isAdded())
            return;
        activity.showResetFragment(recoveryCode);
    }

    @Override
    public boolean cancel() {
        if(verifyTask != null && !verifyTask.isCancelled()) {
            verifyTask.cancel(true);
            return true;
        }
        return false;
    }
}
