/*
 * Each edit passes the field's whole current text to updateClearIcon during onTextChanged, and the
 * before and after callbacks are left empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.elvirix.genie.widget.ClearableEditText;

/**
 * Shows or hides the clear icon of a ClearableEditText as its text changes.
 */
public class ClearIconTextWatcher implements TextWatcher {

    final ClearableEditText editText;

    public ClearIconTextWatcher(ClearableEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the whole text after the change, not only the edited span.
        editText.updateClearIcon(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
