/*
 * Final step of account recovery: the user types a new password twice, and SendResetClickListener
 * validates both fields and starts a ResetPasswordTask. That task reads the verify code that
 * newInstance stored in the arguments. While the task runs, setLoading hides the form; on success,
 * onResetDone closes the host screen. The cancel button and cancel stop a running task.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.recover.RecoverActivity;

public class RecoverResetFragment extends Fragment implements CancellableFragment {

    RecoverActivity host;
    TextView passwordEdit;
    private TextView passwordAgainEdit;
    private View formView;
    private ProgressBar progressBar;

    ResetPasswordTask resetTask;

    public static RecoverResetFragment newInstance(String code) {
        RecoverResetFragment f = new RecoverResetFragment();

        Bundle args = new Bundle();
        // ResetPasswordTask reads this code back under the same key.
        args.putString("verifyCode", code);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recover_reset, container, false);

        passwordEdit = (EditText) view.findViewById(R.id.password_text);
        passwordAgainEdit = (EditText) view.findViewById(R.id.password_again_text);
        formView = view.findViewById(R.id.recover_form);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);

        host.setTitle(R.string.txt_recover_reset_title);

        // Only the second field submits from the keyboard, so both fields are filled before the
        // action fires.
        passwordAgainEdit.setOnEditorActionListener(new PasswordEditorActionListener(this, view));
        passwordEdit.addTextChangedListener(new PasswordWatcher(this));
        passwordAgainEdit.addTextChangedListener(new PasswordAgainWatcher(this));

        view.findViewById(R.id.ok_btn).setOnClickListener(new SendResetClickListener(this));
        view.findViewById(R.id.cancel_button).setOnClickListener(new CancelResetClickListener(this));
        view.findViewById(R.id.text_need_help).setOnClickListener(new ResetHelpClickListener(this));

        return view;
    }

    /**
     * my_errors only decides whether an empty field reports err_field_required. With it false, an
     * empty field still fails as too short, because its length of 0 is below 6.
     */
    boolean validatePassword(boolean my_errors) {
        // reset errors
        passwordEdit.setError(null);

        // The old error was cleared just before this, so a value that now passes shows no error.
        String password = passwordEdit.getText().toString();

        // password is valid?
        if (my_errors && TextUtils.isEmpty(password)) {
            passwordEdit.setError(getString(R.string.err_field_required));
            return false;
        } else if (password.length() < 6) {
            passwordEdit.setError(getString(R.string.err_too_short));
            return false;
        }
        return true;
    }

    /**
     * Compares against the first field's current text, so an edit there can make a repeat that
     * used to match fail.
     */
    final boolean validatePasswordAgain(boolean my_errors) {
        // reset errors
        passwordAgainEdit.setError(null);

        String password = passwordAgainEdit.getText().toString();

        // passwords match?
        if (my_errors && TextUtils.isEmpty(password)) {
            passwordAgainEdit.setError(getString(R.string.err_field_required));
            return false;
        } else if (!password.equals(passwordEdit.getText().toString())) {
            // For example, "secret1" against "secret2" fails with err_pwd_not_equal.
            passwordAgainEdit.setError(getString(R.string.err_pwd_not_equal));
            return false;
        }
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            host = (RecoverActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must be RecoverActivity");
        }
    }

    final void setLoading(boolean loading) {
        // Disables both fields and swaps the form for the progress bar while the task runs.
        passwordAgainEdit.setEnabled(!loading);
        passwordEdit.setEnabled(!loading);

        formView.setVisibility(loading ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    final void onResetDone() {
        // Ignores the result if the fragment was removed in the meantime.
        if (!isAdded()) return;
        host.closeScreen();
    }

    @Override
    public boolean cancel() {
        // Returns true only when a live task was cancelled; that task's onCancelled then restores
        // the form.
        if (resetTask == null || resetTask.isCancelled()) {
            return false;
        }
        resetTask.cancel(true);
        return true;
    }

}
