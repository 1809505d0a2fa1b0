/*
 * First step of account recovery: the user enters an email, and SendRecoverClickListener validates
 * it and starts a RequestRecoverTask stored in requestTask. The task's result either moves the
 * host to the verify step or shows an error. setLoading swaps the form for a progress bar while
 * the request runs, and cancel lets the host stop it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.elvirix.genie.R;
import com.elvirix.genie.recover.RecoverActivity;

public class RecoverEmailFragment extends Fragment implements CancellableFragment {

    RecoverActivity host;
    EditText emailEdit;
    private View formView;
    private ProgressBar progressBar;

    RequestRecoverTask requestTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recover_email, container, false);

        emailEdit = (EditText) view.findViewById(R.id.email_text);
        formView = view.findViewById(R.id.recover_form);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);

        // host is set in onAttach, which runs before onCreateView.
        host.setTitle(R.string.title_activity_recover);

        // show saved email
        SharedPreferences prefs = getActivity().getSharedPreferences("user_recover", Context.MODE_PRIVATE);
        // Prefers the email of the last request and falls back to the account email.
        String emailSaved = prefs.getString("request_email", AccountUtils.getAccountEmail(getActivity()));
        // Null when neither source has an email, which leaves the field empty; otherwise all text
        // is selected so typing replaces it.
        if (emailSaved != null) {
            emailEdit.setText(emailSaved);
            emailEdit.setSelection(0, emailSaved.length());
        }

        emailEdit.setOnEditorActionListener(new EmailEditorActionListener(this, view));

        view.findViewById(R.id.ok_btn).setOnClickListener(new SendRecoverClickListener(this));
        view.findViewById(R.id.cancel_button).setOnClickListener(new CancelRecoverClickListener(this));
        view.findViewById(R.id.text_need_help).setOnClickListener(new RecoverHelpClickListener(this));

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A non-RecoverActivity host fails here with a message naming it, rather than at the
            // first use of host.
            host = (RecoverActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must be RecoverActivity");
        }
    }

    final void setLoading(boolean loading) {
        emailEdit.setEnabled(!loading);
        formView.setVisibility(loading ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    final void onRequestSent() {
        // The task may finish after the fragment was removed, and then no navigation happens.
        if (!isAdded()) return;
        host.showVerifyFragment();
    }

    @Override
    public boolean cancel() {
        // Returns true only if a live task was cancelled, so the caller can tell whether the
        // cancel was consumed.
        if (requestTask == null || requestTask.isCancelled()) {
            return false;
        }
        requestTask.cancel(true);
        return true;
    }

}
