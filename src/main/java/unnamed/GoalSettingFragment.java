/*
 * Second page of the profile-and-goal flow, where the user picks a target weight and a weekly loss
 * goal within a range worked out from the Profile's height and weight. onStart restores saved
 * goals and calls refresh, which recomputes the ranges and the BMI figures. Picker results come in
 * through onDecimalSet and go to setTargetWeight or setWeeklyLoss. Those two setters write to the
 * Profile, update the buttons and may call each other once, with the flag off.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.domain.Profile;
import com.elvirix.genie.userinfo.ProfileAndGoalSettingActivity;

public class GoalSettingFragment extends Fragment implements ReportRefreshable, DecimalSetListener {

    private TextView titleText;
    private TextView bmiText;
    private TextView bmrText;
    private TextView bmiStatusText;

    private Button targetWeightButton;
    private Button weeklyLossButton;

    private double minHealthWeight;
    private double maxHealthWeight;

    /**
     * These are the bounds for the target-weight picker. They are package-visible so
     * TargetWeightClickListener can read them.
     */
    double minTargetWeight;
    double maxTargetWeight;

    /**
     * Set in onAttach; getProfile dereferences it, so the fragment must be attached first.
     */
    ProfileAndGoalSettingActivity activity;

    public static GoalSettingFragment newInstance() {
        GoalSettingFragment fragment = new GoalSettingFragment();
        return fragment;
    }

    public GoalSettingFragment() {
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
            // A host of any other type makes attach fail with a ClassCastException that carries
            // the host's description.
            this.activity = (ProfileAndGoalSettingActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must be right one");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gs_goalsetting, container, false);
        assert view != null;

        this.titleText = (TextView) view.findViewById(R.id.title_text);
        this.bmiText = (TextView) view.findViewById(R.id.report_bmi_text);
        this.bmrText = (TextView) view.findViewById(R.id.report_bmr_text);
        this.bmiStatusText = (TextView) view.findViewById(R.id.bmi_status_text);

        this.targetWeightButton = (Button) view.findViewById(R.id.target_weight_button);
        targetWeightButton.setOnClickListener(new TargetWeightClickListener(this));

        this.weeklyLossButton = (Button) view.findViewById(R.id.weekly_weight_loss_button);
        weeklyLossButton.setOnClickListener(new WeeklyLossClickListener(this));

        View nextButton = view.findViewById(R.id.next_button);
        nextButton.setOnClickListener(new GoalNextClickListener(this));

        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Saved goals are restored with the adjust flag off, so reopening the page does not
        // rewrite one goal from the other. refresh then clamps the target into range.
        Profile profile = getProfile();
        if (profile.targetWeight != null) {
            setTargetWeight(profile.targetWeight, false);
        }
        if (profile.weeklyWeightLossGoal != null) {
            setWeeklyLoss(profile.weeklyWeightLossGoal, false);
        }
        refresh();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.goal_setting, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public boolean validateInputs() {
        // True when neither goal button is empty; validateButton marks an empty one with the
        // required-field error.
        return !(validateButton(targetWeightButton) || validateButton(weeklyLossButton));
    }

    private boolean validateButton(Button button) {
        boolean hasError;
        if (TextUtils.isEmpty(button.getText())) {
            AppUtils.setButtonError(button, getString(R.string.err_field_required));
            hasError = true;
        } else {
            AppUtils.clearButtonError(button);
            hasError = false;
        }
        return hasError;
    }

    /**
     * Stores the rounded loss. With setTargetWeight on, a loss of zero resets the target to the
     * current weight. That call passes false, so setTargetWeight does not adjust the loss in turn.
     */
    private void setWeeklyLoss(Double value, boolean setTargetWeight) {
        if (!isReady()) {
            return;
        }

        Profile profile = getProfile();
        value = MathUtils.round(value, 1);
        profile.weeklyWeightLossGoal = value;
        weeklyLossButton.setText(NumberUtils.formatNumber(value));

        if (setTargetWeight && value == 0) {
            setTargetWeight(profile.weight, false);
        }
    }

    /**
     * Stores the rounded target. With adjust on, a target at or above the current weight forces
     * the loss to 0. A lower target with no loss yet (null or 0) starts it at 0.1, and an existing
     * non-zero loss is kept. Example: weight 80, target 72, loss null gives a loss of 0.1.
     */
    private void setTargetWeight(Double value, boolean adjustWeeklyLoss) {
        if (!isReady()) {
            return;
        }

        Profile profile = getProfile();
        profile.targetWeight = MathUtils.round(value, 1);
        targetWeightButton.setText(NumberUtils.formatNumber(value));

        // Adjust loss goal
        if (adjustWeeklyLoss) {
            if (profile.targetWeight >= profile.weight) {
                // Zero loss
                setWeeklyLoss(0d, false);
            } else if (profile.weeklyWeightLossGoal == null || profile.weeklyWeightLossGoal == 0d) {
                // Non-zero loss
                setWeeklyLoss(0.1d, false);
            }
        }
    }

    /**
     * An existing target is clamped into the target range. With no target, the current weight
     * clamped to the healthy range is proposed with adjust on. Example: weight 80 and a healthy
     * range of 55 to 74 proposes 74, which sets the loss to 0.1.
     */
    private void updateTargetRange() {
        Double targetValue = getProfile().targetWeight;

        if (isReady()) {
            computeHealthRange();

            this.titleText.setText(Html.fromHtml(getString(R.string.txt_profile_health_weight_range,
                    minHealthWeight, maxHealthWeight, getString(R.string.txt_unit_kg))));

            if (targetValue != null) {
                // Clamping passes adjust off, so an existing loss goal stays unchanged.
                if (targetValue < minTargetWeight) {
                    setTargetWeight(minTargetWeight, false);
                }
                if (targetValue > maxTargetWeight) {
                    setTargetWeight(maxTargetWeight, false);
                }
            } else {
                Double value = getProfile().weight;
                if (value < minHealthWeight) {
                    setTargetWeight(minHealthWeight, true);
                } else if (value > maxHealthWeight) {
                    setTargetWeight(maxHealthWeight, true);
                } else {
                    setTargetWeight(value, true);
                }
            }
        }
    }

    /**
     * Shows the BMI and the getEstimatedCalories(0) estimate, cast to int so any fraction is
     * dropped, then the status label from a ProfileReport built for the same profile.
     */
    private void updateBmi() {
        if (isReady()) {
            Profile profile = getProfile();
            double bmi = profile.getBmi();
            this.bmiText.setText(String.valueOf(bmi));

            int bmr = (int) profile.getEstimatedCalories(0);
            this.bmrText.setText(String.valueOf(bmr));

            // BMI status
            ProfileReport report = ProfileReport.create(getActivity(), profile);
            this.bmiStatusText.setText(Html.fromHtml(report.getBmiLabel()));
        }
    }

    /**
     * The target range widens the healthy range so the current weight always lies inside it. The
     * low end is the lower of the severe-thinness weight and the current weight. The high end is
     * the higher of the healthy minimum and the current weight. Example: severe-thin 48, healthy
     * 55 to 74, weight 80 gives 48 to 80.
     */
    private void computeHealthRange() {
        Double height = getProfile().height;
        if (!isReady()) {
            return;
        }

        minHealthWeight = BmiCalculator.minHealthyWeight(LengthUnit.Centimeter, height);
        maxHealthWeight = BmiCalculator.maxHealthyWeight(LengthUnit.Centimeter, height);

        minTargetWeight = BmiCalculator.severeThinWeight(LengthUnit.Centimeter, height);
        minTargetWeight = Math.min(minTargetWeight, getProfile().weight);

        maxTargetWeight = Math.max(minHealthWeight, getProfile().weight);
    }

    @Override
    public void refresh() {
        updateTargetRange();
        updateBmi();
    }

    @Override
    public void onDecimalSet(long pickerId, double value) {
        // Both branches pass adjust on, so one goal follows the other. Unknown picker ids are
        // ignored.
        if (pickerId == R.id.target_weight_picker) { // target weight
            setTargetWeight(value, true);
        } else if (pickerId == R.id.weekly_weight_loss_picker) { // weekly weight loss picker
            setWeeklyLoss(value, true);
        }
    }

    /**
     * The setters, the range update and both pickers do nothing unless this holds.
     */
    final boolean isReady() {
        return isAdded() && getProfile().hasRequiredFields();
    }

    public Profile getProfile() {
        return activity.getProfile();
    }

}
