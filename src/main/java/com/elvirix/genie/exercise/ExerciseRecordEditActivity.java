package com.elvirix.genie.exercise;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.elvirix.genie.R;

import java.util.Calendar;

import unnamed.AppUtils;
import unnamed.CalorieClickListener;
import unnamed.DateClickListener;
import unnamed.DurationClickListener;
import unnamed.DurationSetListener;
import unnamed.Exercise;
import unnamed.ExerciseManager;
import unnamed.ExerciseRecord;
import unnamed.ExerciseRecordStore;
import unnamed.ExerciseViewBinder;
import unnamed.OnNearDateSetListener;
import unnamed.OnValueSetListener;
import unnamed.PhotoClickListener;
import unnamed.PhotoPickerHelper;
import unnamed.ProfileStore;
import unnamed.SaveExerciseTask;
import unnamed.TimeClickListener;
import unnamed.UnitFormatter;

/**
 * Edits one exercise record: date, time, duration, kcal and photo. The mode follows
 * ExerciseRecord.createIntent: INSERT (3) adds a record of the exercise EXTRA_EXERCISE_ID (a local
 * id), EDIT (4) changes the record EXTRA_EXERCISE_RECORD_ID (attaching it to EXTRA_EXERCISE_ID when
 * given), CHOOSER (2) only returns the record. EXTRA_RECORD_DATE and EXTRA_EXERCISE_PHOTO preset the
 * rest. A new duration sets the kcal from the exercise and the user's weight. SaveExerciseTask saves
 * it and returns EXTRA_EXERCISE_RECORD.
 */
public class ExerciseRecordEditActivity extends ActionBarActivity implements OnValueSetListener,
        OnNearDateSetListener, DurationSetListener, TimePickerDialog.OnTimeSetListener {

    private int mode;
    private Long recordId;
    private ExerciseRecord record;
    private Exercise exercise;
    private int duration;
    private int calorie;
    private Calendar date;
    private Calendar time;
    private String photoPath;
    private Button durationButton;
    private Button calorieButton;
    private Button dateButton;
    private Button timeButton;
    private ImageView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_record_edit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        durationButton = (Button) findViewById(R.id.duration_btn);
        calorieButton = (Button) findViewById(R.id.calorie_btn);
        dateButton = (Button) findViewById(R.id.date_btn);
        timeButton = (Button) findViewById(R.id.time_btn);
        photoView = (ImageView) findViewById(R.id.image_exercise_photo);

        Intent intent = getIntent();
        String action = intent.getAction();
        mode = Intent.ACTION_EDIT.equals(action) ? 4 : Intent.ACTION_CHOOSER.equals(action) ? 2 : 3;
        if (intent.hasExtra("EXTRA_EXERCISE_RECORD_ID")) {
            recordId = intent.getLongExtra("EXTRA_EXERCISE_RECORD_ID", 0);
            record = ExerciseRecordStore.getInstance().findById(recordId);
        }
        ExerciseManager exercises = ExerciseManager.getInstance();
        if (intent.hasExtra("EXTRA_EXERCISE_ID")) {
            exercise = exercises.findById(intent.getLongExtra("EXTRA_EXERCISE_ID", 0));
        } else if (record != null) {
            exercise = record.getExerciseLocalId() != null ? exercises.findById(record.getExerciseLocalId())
                    : exercises.findByServerId(record.getExerciseId());
        }

        Calendar now = Calendar.getInstance();
        Calendar given = (Calendar) intent.getSerializableExtra("EXTRA_RECORD_DATE");
        if (record != null) {
            now.setTimeInMillis(record.getRecordTime());
            given = now;
            photoPath = record.getPhoto();
        }
        if (record != null && !intent.hasExtra("EXTRA_EXERCISE_ID")) {
            duration = record.getDuration();
            calorie = record.getCalorie();
        } else {
            if (record != null) record.copyFrom(exercise);
            // An exercise of one's own starts at its own duration, a bundled one at half an hour.
            onDurationSet(null, exercise.getDecaMet() == null ? exercise.getBaseCalorie() : 30);
        }
        date = given != null ? (Calendar) given.clone() : (Calendar) now.clone();
        // A new record takes the time of day of now, except from the camera, whose photo has its own.
        time = given != null && mode != 3 ? (Calendar) given.clone() : (Calendar) now.clone();
        if (intent.hasExtra("EXTRA_EXERCISE_PHOTO")) photoPath = intent.getStringExtra("EXTRA_EXERCISE_PHOTO");

        ((TextView) findViewById(R.id.name_text)).setText(exercise != null ? exercise.getDescription() : record.getName());
        showValues();
        durationButton.setOnClickListener(new DurationClickListener(this));
        calorieButton.setOnClickListener(new CalorieClickListener(this));
        dateButton.setOnClickListener(new DateClickListener(this));
        timeButton.setOnClickListener(new TimeClickListener(this));
        findViewById(R.id.photo_btn).setOnClickListener(new PhotoClickListener(this));
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                new SaveExerciseTask(ExerciseRecordEditActivity.this).execute();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PhotoPickerHelper.isPickerRequest(requestCode)) {
            Uri uri = PhotoPickerHelper.handleResult(this, requestCode, resultCode, data);
            if (uri != null) {
                photoPath = uri.toString();
                showValues();
            }
        }
    }

    /** A new duration; with an exercise the kcal follow from it and the user's weight. */
    @Override
    public void onDurationSet(DialogInterface dialog, int minutes) {
        duration = minutes;
        // The weight in tenths of a kg, as the MET is kept in tenths (ExerciseViewBinder does the same).
        if (exercise != null) calorie = exercise.calculateCalories(minutes, (int) (ProfileStore.getProfile().getWeight() * 10.0));
        if (dialog != null) showValues();
    }

    /** The kcal, set by hand. */
    @Override
    public void onValueSet(DialogInterface dialog, int value) {
        calorie = value;
        showValues();
    }

    @Override
    public void onDateSet(DialogInterface dialog, Calendar calendar) {
        date = calendar;
        showValues();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        time.set(Calendar.HOUR_OF_DAY, hourOfDay);
        time.set(Calendar.MINUTE, minute);
        showValues();
    }

    private void showValues() {
        durationButton.setText(UnitFormatter.formatDuration(this, duration));
        calorieButton.setText(UnitFormatter.formatCalorieAmount(calorie));
        dateButton.setText(AppUtils.formatDate(this, date.getTimeInMillis()));
        timeButton.setText(android.text.format.DateFormat.getTimeFormat(this).format(time.getTime()));
        photoView.setVisibility(photoPath == null || photoPath.length() == 0 ? View.GONE : View.VISIBLE);
        if (photoView.getVisibility() == View.VISIBLE) ExerciseViewBinder.displayPhoto(getResources(), photoPath, photoView);
    }

    public static String getScreenName(ExerciseRecordEditActivity activity) {
        return "ExeRecordEdit";
    }

    public static int getMode(ExerciseRecordEditActivity activity) {
        return activity.mode;
    }

    /** The record edited in mode 4. */
    public static ExerciseRecord getRecord(ExerciseRecordEditActivity activity) {
        return activity.record;
    }

    public static Long getRecordId(ExerciseRecordEditActivity activity) {
        return activity.recordId;
    }

    /** The exercise of a new record. */
    public static Exercise getExercise(ExerciseRecordEditActivity activity) {
        return activity.exercise;
    }

    /** The photo uri. */
    public static String getPhotoPath(ExerciseRecordEditActivity activity) {
        return activity.photoPath;
    }

    /** kcal. */
    public static int getCalorie(ExerciseRecordEditActivity activity) {
        return activity.calorie;
    }

    /** Minutes. */
    public static int getDuration(ExerciseRecordEditActivity activity) {
        return activity.duration;
    }

    public static Calendar getDate(ExerciseRecordEditActivity activity) {
        return activity.date;
    }

    public static Calendar getTime(ExerciseRecordEditActivity activity) {
        return activity.time;
    }
}
