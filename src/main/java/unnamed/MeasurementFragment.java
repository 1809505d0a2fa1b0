/*
 * Shows and edits one day's body measurements. The day comes from the fragment arguments, and
 * getRecord caches the matching Measurement or a new one. populateFields copies that record into
 * nine text fields and fillRecord copies the fields back. For dates before the measurement start,
 * the form waits behind a loading page until LoadRecordTask has fetched the data. A shared
 * TextWatcher, attached only between onResume and onPause, calls setChanged, which shows the save
 * action only when the fields differ from the record; saving stores the record as dirty and starts
 * a sync.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.elvirix.genie.R;
import com.elvirix.genie.domain.Profile;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;

public class MeasurementFragment extends Fragment {

    private MenuItem saveItem;
    private EditText bodyFatEdit;
    private EditText hipEdit;
    private EditText weightEdit;

    private EditText waistEdit;
    private EditText muscleMassEdit;
    private EditText boneMassEdit;
    private EditText visceralFatEdit;
    private EditText metabolicAgeEdit;
    private EditText bodyWaterEdit;

    /**
     * Holds all nine fields in one list so the watcher, read-only and dash steps can loop over
     * them.
     */
    private ArrayList<EditText> editTexts;

    /**
     * Whether the fields hold unsaved edits. It is kept across recreation under the IS_CHANGE key
     * and mirrored by the save item's visibility.
     */
    private boolean changed = false;
    private TextWatcher changeWatcher;
    private Measurement record;
    /**
     * Assigned only when the data must be loaded, so it stays null when the record is populated
     * directly.
     */
    ViewSwitcher loadingSwitcher;

    /**
     * Non-null while a load is pending or running; LoadRecordTask clears it on success.
     */
    LoadRecordTask loadTask;
    ImageButton moreButton;
    View moreLayout;

    /**
     * While true, the extra fields are hidden and the next tap on moreButton expands them.
     */
    boolean moreExpanded = true;

    public static MeasurementFragment newInstance(Calendar recordDate) {
        MeasurementFragment f = new MeasurementFragment();

        Bundle args = new Bundle();
        // The Calendar travels as a Serializable and is read back by getRecordDate.
        args.putSerializable("RECORD_DATE", recordDate);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only the changed flag, so onCreateOptionsMenu shows the save item again after
        // recreation.
        if (savedInstanceState != null)
            changed = savedInstanceState.getBoolean("IS_CHANGE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_measurement, container, false);
        setHasOptionsMenu(true);
        assert view != null;

        weightEdit = ((EditText) view.findViewById(R.id.weight_edit));
        bodyFatEdit = ((EditText) view.findViewById(R.id.body_fat_edit));
        waistEdit = (EditText) view.findViewById(R.id.waist_edit);
        hipEdit = (EditText) view.findViewById(R.id.edit_hip);
        muscleMassEdit = (EditText) view.findViewById(R.id.edit_muscle_mass);
        boneMassEdit = (EditText) view.findViewById(R.id.edit_bone_mass);
        visceralFatEdit = (EditText) view.findViewById(R.id.edit_visceral_fat);
        metabolicAgeEdit = (EditText) view.findViewById(R.id.edit_metabolic_age);
        bodyWaterEdit = (EditText) view.findViewById(R.id.edit_body_water);

        editTexts = new ArrayList<EditText>(9);
        editTexts.add(weightEdit);
        editTexts.add(bodyFatEdit);
        editTexts.add(waistEdit);
        editTexts.add(hipEdit);
        editTexts.add(muscleMassEdit);
        editTexts.add(boneMassEdit);
        editTexts.add(visceralFatEdit);
        editTexts.add(metabolicAgeEdit);
        editTexts.add(bodyWaterEdit);

        moreButton = (ImageButton) view.findViewById(R.id.btn_more);
        moreLayout = view.findViewById(R.id.more_layout);

        changeWatcher = new MeasurementChangeWatcher(this);

        // load or populate
        if (SyncDates.isAfterMeasurementStart(getActivity(), getRecordDate())) {
            // Dates after the measurement start are filled from the store at once. Older dates
            // first show the loading page and fetch in the background.
            populateFields();
        }
        else {
            loadingSwitcher = (ViewSwitcher) view.findViewById(R.id.loading_switcher);
            // Advances the switcher to its loading page; LoadRecordTask advances it again once the
            // data is in.
            loadingSwitcher.showNext();

            loadTask = new LoadRecordTask(this);
            AppUtils.executeTask(loadTask, new Void[0]);
        }

        // On a fresh fragment moreExpanded is true, so the button shows, the extra layout starts
        // hidden and the toggle gets wired.
        if (moreExpanded) {
            moreButton.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.GONE);
            moreButton.setOnClickListener(new MoreToggleListener(this));
        }

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The pager calls this as pages appear and leave. A pending load restarts only when the
        // page is visible, attached and has its loading page; a hidden page cancels its load.
        if (isVisibleToUser) {
            if (loadTask != null) {
                if (isAdded() && loadingSwitcher != null) {
                    // A new task is built because an AsyncTask instance can run only once.
                    loadTask = new LoadRecordTask(this);
                    AppUtils.executeTask(loadTask, new Void[0]);
                }
            }

        }
        else {
            if (loadTask != null) {
                // Cancelling leaves loadTask set, so the load starts again when the page becomes
                // visible.
                loadTask.cancel(true);
            }
        }
    }

    public void populateFields() {
        Measurement record = getRecord();

        // fillRecord reads each of these fields into the setter matching the getter used here, so
        // values survive a round trip unchanged.
        weightEdit.setText(NumberUtils.formatNumber(record.getWeight()));
        bodyFatEdit.setText(NumberUtils.formatNumber(record.getBodyFat()));
        waistEdit.setText(NumberUtils.formatNumber(record.getWaist()));
        hipEdit.setText(NumberUtils.formatNumber(record.getHip()));

        muscleMassEdit.setText(NumberUtils.formatNumber(record.getDailyCalorie()));
        boneMassEdit.setText(NumberUtils.formatNumber(record.getMuscleMass()));
        visceralFatEdit.setText(NumberUtils.formatNumber(record.getBoneMass()));
        metabolicAgeEdit.setText(NumberUtils.formatNumber(record.getVisceralFat()));
        bodyWaterEdit.setText(NumberUtils.formatNumber(record.getBodyWater()));

        // read only
        if (!AppUtils.isWithinLastWeek(getRecordDate())) {
            for (EditText edit : editTexts) {
                AppUtils.makeReadOnly(edit);
                if (TextUtils.isEmpty(edit.getText())) {
                    edit.setText("-");
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.measurement_menu, menu);

        saveItem = menu.findItem(R.id.action_save);
        assert saveItem != null;
        saveItem.setVisible(changed);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_save:

                Analytics.trackEvent("Measure", "MenuSave");

                MeasurementStore store = MeasurementStore.getInstance();

                // save data
                Measurement record = getRecord();
                // Copies the edited fields into the cached record and stores it marked as dirty.
                fillRecord(record);
                record.setDirty(true);
                store.saveDirty(record);
                
                // suggested daily calorie
                boolean saved = false;
                // This check runs after the first save. When the latest stored calorie or BMI
                // differs from the profile's current value, the record takes the profile value.
                Profile profile = ProfileStore.getProfile();
                if (profile.getLatestDailyCalorie() != profile.getSaferDailySuggestedCalorie()) {
                    record.setMetabolicAge(Integer.valueOf(profile.getSaferDailySuggestedCalorie()));
                    saved = true;
                }

                // BMI
                if (profile.getLatestBmi() != profile.getBmi()) {
                    record.setBmi(Double.valueOf(profile.getBmi()));
                    saved = true;
                }
                
                // The second save and the success toast happen only when a profile value was
                // copied in.
                if (saved) {
                    record.setDirty(true);
                    store.saveDirty(record);
                    Toast.makeText(getActivity(), R.string.txt_saved_success, Toast.LENGTH_SHORT).show();
                }

                store.startSync(getActivity());
                // Hides the save item; switching to false skips the equality check in setChanged.
                setChanged(false);

                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("IS_CHANGE", changed);
    }

    @Override
    public void onResume() {
        super.onResume();
        for (EditText edit : editTexts) {
            // Attaching here, after onCreateView has filled the fields, keeps those initial
            // setText calls from marking the form as changed.
            edit.addTextChangedListener(changeWatcher);
        }
    }

    @Override
    public void onPause() {

        // Detaching here keeps text changes made while paused from reaching setChanged.
        for (EditText edit : editTexts) {
            edit.removeTextChangedListener(changeWatcher);
        }

        super.onPause();
    }

    void setChanged(boolean c) {
        // The XOR skips calls that would not change the flag, such as true while the form is
        // already marked changed.
        if (changed ^ c) {
            if (c) {
                // Builds a throwaway record from the fields and copies BMI from the stored record,
                // since no field edits BMI. If every compared value matches, the flag stays false;
                // for example, retyping 70 into a weight field loaded as 70 leaves the save item
                // hidden.
                Measurement cur = getRecord();
                Measurement request = new Measurement();
                fillRecord(request);
                request.setBmi(cur.getBmi());
                if (recordsEqual(request, cur)) {
                    return;
                }
            }

            changed = c;
            // saveItem is null until the options menu is created, and onCreateOptionsMenu then
            // reads the flag itself.
            if (saveItem != null) {
                saveItem.setVisible(c);
            }
        }
    }

    private void fillRecord(Measurement record) {

        // Each field is parsed with NumberUtils.parseDouble into the setter matching the getter
        // populateFields used for it.
        record.setWeight(NumberUtils.parseDouble(weightEdit.getText()));
        record.setBodyFat(NumberUtils.parseDouble(bodyFatEdit.getText()));
        record.setWaist(NumberUtils.parseDouble(waistEdit.getText()));
        record.setHip(NumberUtils.parseDouble(hipEdit.getText()));

        record.setDailyCalorie(NumberUtils.parseDouble(muscleMassEdit.getText()));
        record.setMuscleMass(NumberUtils.parseDouble(boneMassEdit.getText()));
        record.setBoneMass(NumberUtils.parseDouble(visceralFatEdit.getText()));
        record.setVisceralFat(NumberUtils.parseDouble(metabolicAgeEdit.getText()));
        record.setBodyWater(NumberUtils.parseDouble(bodyWaterEdit.getText()));
    }

    /**
     * Loads the record once and caches it in the field; synchronized so concurrent callers share
     * one instance.
     */
    synchronized private Measurement getRecord() {
        Measurement measurement;

        if (record != null) {
            measurement = record;
        } else {
            // java.sql.Date.toString gives the yyyy-mm-dd form used as the lookup key.
            String recordDate = new Date(getRecordDate().getTimeInMillis()).toString();

            measurement = MeasurementStore.getInstance().findByDate(recordDate);
            // When nothing is stored for the day, a new record carries the date so a later save
            // includes it.
            if (measurement == null) {
                measurement = new Measurement();
                measurement.setRecordDate(recordDate);
            }

            record = measurement;
        }

        return measurement;
    }

    final Calendar getRecordDate() {
        // getArguments is null for a fragment not built through newInstance, and this line then
        // throws NullPointerException.
        return (Calendar) getArguments().getSerializable("RECORD_DATE");
    }

    /**
     * Null-safe, field-by-field equality over ten values: two nulls count as equal, but a null
     * against a value does not. Values are compared with equals, so any two texts that parse to
     * the same Double match.
     */
    private boolean recordsEqual(Measurement m1, Measurement m2) {
        return (
                (m1.getBmi() != null ? m1.getBmi().equals(m2.getBmi()) : m2.getBmi() == null)
                        && (m1.getBodyFat() != null ? m1.getBodyFat().equals(m2.getBodyFat()) : m2.getBodyFat() == null)
                        && (m1.getHip() != null ? m1.getHip().equals(m2.getHip()) : m2.getHip() == null)
                        && (m1.getWaist() != null ? m1.getWaist().equals(m2.getWaist()) : m2.getWaist() == null)
                        && (m1.getWeight() != null ? m1.getWeight().equals(m2.getWeight()) : m2.getWeight() == null)
                        && (m1.getDailyCalorie() != null ? m1.getDailyCalorie().equals(m2.getDailyCalorie()) : m2.getDailyCalorie() == null)
                        && (m1.getMuscleMass() != null ? m1.getMuscleMass().equals(m2.getMuscleMass()) : m2.getMuscleMass() == null)
                        && (m1.getBoneMass() != null ? m1.getBoneMass().equals(m2.getBoneMass()) : m2.getBoneMass() == null)
                        && (m1.getVisceralFat() != null ? m1.getVisceralFat().equals(m2.getVisceralFat()) : m2.getVisceralFat() == null)
                        && (m1.getBodyWater() != null ? m1.getBodyWater().equals(m2.getBodyWater()) : m2.getBodyWater() == null)
        );
    }

}
