/*
 * First page of the profile-and-goal flow. It edits birthday, height, weight, lifestyle and gender
 * in the Profile held by the host activity. The birthday and lifestyle setters and the gender
 * listener write their values straight into the Profile. Height and weight are stored only when
 * validateForm passes, and ProfileNextClickListener runs that check before moving to the next
 * page.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elvirix.genie.R;
import com.elvirix.genie.domain.Profile;
import com.elvirix.genie.userinfo.ProfileAndGoalSettingActivity;

import java.text.DateFormat;
import java.util.Calendar;

public class ProfileInfoFragment extends Fragment implements ReportRefreshable {

    private Button birthdayButton;

    private EditText heightEdit;
    private EditText weightEdit;

    private Button lifestyleButton;

    private RadioGroup genderGroup;
    /**
     * Package-visible because GenderCheckedListener clears the gender error on it, and
     * validateForm sets that error here.
     */
    RadioButton femaleRadio;

    ProfileAndGoalSettingActivity activity;

    public static ProfileInfoFragment newInstance() {
        ProfileInfoFragment fragment = new ProfileInfoFragment();
        return fragment;
    }

    public ProfileInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host of any other type makes attach fail with a ClassCastException.
            this.activity = (ProfileAndGoalSettingActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must be right one");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gs_profile, container, false);
        assert view != null;

        // Birthday
        birthdayButton = (Button) view.findViewById(R.id.birthday_button);
        birthdayButton.setOnClickListener(new BirthdayClickListener(this));

        this.heightEdit = (EditText) view.findViewById(R.id.height_edit);
        this.weightEdit = (EditText) view.findViewById(R.id.weight_edit);

        this.lifestyleButton = (Button) view.findViewById(R.id.lifestyle_button);
        lifestyleButton.setOnClickListener(new LifestyleClickListener(this));

        this.genderGroup = (RadioGroup) view.findViewById(R.id.gender_radiogroup);
        genderGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));
        this.femaleRadio = (RadioButton) view.findViewById(R.id.radioButton_female);

        View nextButton = view.findViewById(R.id.next_button);
        nextButton.setOnClickListener(new ProfileNextClickListener(this));

        // Runs after all views are found, since it writes into them.
        populateFields();
        return view;
    }

    /**
     * Copies each non-null Profile field into its view. Birthday and lifestyle go through their
     * setters, which write the same value back and clear errors. Gender 1 checks female and any
     * other value checks male, which fires GenderCheckedListener and stores 1 or 0.
     */
    private void populateFields() {
        if (!isAdded()) {
            return;
        }

        Profile profile = activity.getProfile();

        // Height
        if (profile.height != null) {
            heightEdit.setText(NumberUtils.formatNumber(profile.height));
        }

        // Weight
        if (profile.weight != null) {
            weightEdit.setText(NumberUtils.formatNumber(profile.weight));
        }

        // Birthday
        if (profile.birthday != null) {
            setBirthday(profile.birthday);
        }

        // Lifestyle
        if (profile.lifestyle != null) {
            setLifestyle(profile.lifestyle);
        }

        // Gender
        if (profile.gender != null) {
            genderGroup.check(profile.gender == 1 ? R.id.radioButton_female : R.id.radioButton_male);
        }
    }

    /**
     * Expects text that java.sql.Date.valueOf accepts, year-month-day; any other text throws
     * IllegalArgumentException. The button shows the date in the default locale's format.
     */
    void setBirthday(String birthday) {
        if (!isAdded()) {
            return;
        }

        activity.getProfile().birthday = birthday;
        birthdayButton.setText(DateFormat.getDateInstance().format(java.sql.Date.valueOf(birthday)));

        AppUtils.clearButtonError(birthdayButton);
    }

    /**
     * lifestyle indexes the R.array.lifestyle strings; a value outside the array throws.
     */
    void setLifestyle(int lifestyle) {
        activity.getProfile().lifestyle = lifestyle;
        String[] lifestyles = getResources().getStringArray(R.array.lifestyle);
        lifestyleButton.setText(lifestyles[lifestyle]);

        AppUtils.clearButtonError(lifestyleButton);
    }

    @Override
    public void refresh() {

    }

    /**
     * Checks run in order and stop at the first failure, which gets an error on its view: birthday
     * set, height and weight filled and non-zero, lifestyle set, height 100 to 300, weight 0 to
     * 700, birthday at least five years back, gender chosen. Height and weight reach the Profile
     * only when all pass.
     */
    public boolean validateForm() {
        boolean result = false;

        if (checkEmptyButton(birthdayButton)) { // birthday
        } else if (checkEmptyField(heightEdit) || checkNotZero(heightEdit)) { // Height number
        } else if (checkEmptyField(weightEdit) || checkNotZero(weightEdit)) {// weight
        } else if (checkEmptyButton(lifestyleButton)) { // lifestyle
        } else {
            Double height = NumberUtils.parseDouble(heightEdit.getText());
            // Both bounds are inclusive: 100 and 300 pass, while 99.9 fails.
            if (height == null || height > 300 || height < 100) { // check height
                heightEdit.setError(getString(R.string.err_incorrect_height));
                heightEdit.requestFocus();
            } else {
                Double weight = NumberUtils.parseDouble(weightEdit.getText());
                if (weight == null || weight > 700 || weight < 0) { // check weight
                    weightEdit.setError(getString(R.string.err_incorrect_weight));
                    weightEdit.requestFocus();
                } else {
                    // check birthday
                    Calendar birthday = activity.getProfile().getBirthdayCalendar();
                    // A birthday three years ago becomes two years ahead after this step and is
                    // rejected.
                    birthday.add(Calendar.YEAR, 5);
                    if (birthday.getTimeInMillis() > System.currentTimeMillis()) {
                        AppUtils.setButtonError(birthdayButton, getString(R.string.err_incorrect_birthday));
                    } else {
                        AppUtils.clearButtonError(birthdayButton);
                        // check gender
                        if (genderGroup.getCheckedRadioButtonId() == -1) { // gender is not selected
                            AppUtils.setButtonError(femaleRadio, getString(R.string.err_field_required));
                        } else {
                            Profile profile = activity.getProfile();
                            profile.height = height;
                            profile.weight = weight;
                            result = true;
                        }
                    }
                }
            }
        }

        return result;
    }

    private boolean checkEmptyField(EditText editText) {
        if (TextUtils.isEmpty(editText.getText())) {
            editText.setError(getString(R.string.err_field_required));
            editText.requestFocus();
            return true;
        }
        return false;
    }

    private boolean checkEmptyButton(Button button) {
        if (TextUtils.isEmpty(button.getText())) {
            AppUtils.setButtonError(button, getString(R.string.err_field_required));
            return true;
        }
        return false;
    }

    /**
     * Text that does not parse also lands here, so non-numeric input gets the not-zero message.
     */
    private boolean checkNotZero(EditText editText) {
        Double d = NumberUtils.parseDouble(editText.getText());
        if (d != null && d != 0) {
            return false;
        }
        editText.setError(getString(R.string.err_field_not_zero));
        editText.requestFocus();
        return true;
    }

}
