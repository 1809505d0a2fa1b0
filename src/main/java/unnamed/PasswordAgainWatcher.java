package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/** Checks the repeated password of the reset step against the first as it is typed. */
class PasswordAgainWatcher implements TextWatcher {

    final RecoverResetFragment fragment;

    PasswordAgainWatcher(RecoverResetFragment fragment) {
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
        fragment.validatePasswordAgain(false);
    }
}
