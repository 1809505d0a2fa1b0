/*
 * Writes the chosen gender from the profile form's radio group into the shared Profile and clears
 * the required-field error that validateForm puts on the female button.
 */
package unnamed;

import android.widget.RadioGroup;

import com.elvirix.genie.R;

class GenderCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final ProfileInfoFragment fragment;

    GenderCheckedListener(ProfileInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (fragment.isAdded()) {
            // Female maps to 1 and any other checked id maps to 0; populateFields reads the value
            // back the same way.
            fragment.activity.getProfile().gender = (R.id.radioButton_female == checkedId) ? 1 : 0;
            AppUtils.clearButtonError(fragment.femaleRadio);
        }
    }
}
