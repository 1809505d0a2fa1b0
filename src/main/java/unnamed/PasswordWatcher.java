package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/** Checks the new password of the reset step as it is typed. */
class PasswordWatcher implements TextWatcher {

    final RecoverResetFragment fragment;

    PasswordWatcher(RecoverResetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.validatePassword(false);
    }
}
