package com.elvirix.genie.exercise;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elvirix.genie.R;

import unnamed.DurationSetListener;
import unnamed.Exercise;
import unnamed.ExerciseDurationClickListener;
import unnamed.ExerciseManager;
import unnamed.ExerciseSaveTask;
import unnamed.NumberUtils;
import unnamed.ProfileStore;
import unnamed.UnitFormatter;

/**
 * An exercise of one's own: its name and the kcal it burns in a given time. New (INSERT) or edited
 * (EDIT, EXTRA_EXERCISE_ID, a local id); ExerciseSaveTask saves it, within the custom exercise
 * limit, and returns its id as EXTRA_EXERCISE_ID. VIEW shows an exercise without editing: a bundled
 * one with the kcal of an hour at the user's weight.
 */
public class ExerciseEditActivity extends ActionBarActivity implements DurationSetListener {

    /** Minutes; ExerciseDurationClickListener opens the picker at this value. */
    public int duration = 30;

    private Exercise exercise;
    private EditText nameInput;
    private EditText calorieInput;
    private Button durationButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_edit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nameInput = (EditText) findViewById(R.id.name_input);
        calorieInput = (EditText) findViewById(R.id.calorie_input);
        durationButton = (Button) findViewById(R.id.duration_btn);

        Intent intent = getIntent();
        if (intent.hasExtra("EXTRA_EXERCISE_ID")) {
            exercise = ExerciseManager.getInstance().findById(intent.getLongExtra("EXTRA_EXERCISE_ID", 0));
        }
        if (exercise != null) {
            nameInput.setText(exercise.getDescription());
            if (exercise.getDecaMet() == null) {
                duration = exercise.getBaseCalorie();
                calorieInput.setText(String.valueOf(exercise.getCalorieFactor()));
            } else {
                duration = 60;
                // The weight in tenths of a kg, as the MET is kept in tenths.
                calorieInput.setText(String.valueOf(exercise.calculateCalories(duration,
                        (int) (ProfileStore.getProfile().getWeight() * 10.0))));
            }
        }
        onDurationSet(null, duration);

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            nameInput.setEnabled(false);
            calorieInput.setEnabled(false);
            durationButton.setEnabled(false);
            findViewById(R.id.save_btn).setVisibility(View.GONE);
            return;
        }
        durationButton.setOnClickListener(new ExerciseDurationClickListener(this));
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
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

    private void save() {
        String name = nameInput.getText().toString().trim();
        if (name.length() == 0) {
            nameInput.setError(getString(R.string.err_exercise_name_required));
            return;
        }
        // The kcal of an exercise of one's own are scaled by this duration, so it cannot be 0.
        if (duration <= 0) {
            durationButton.setError(getString(R.string.err_exercise_duration_required));
            return;
        }
        new ExerciseSaveTask(this, name, duration, NumberUtils.parseIntOr(calorieInput.getText(), 0)).execute();
    }

    @Override
    public void onDurationSet(DialogInterface dialog, int minutes) {
        duration = minutes;
        durationButton.setText(UnitFormatter.formatDuration(this, minutes));
        durationButton.setError(null);
    }

    public static String getScreenName(ExerciseEditActivity activity) {
        return "ExeEdit";
    }

    public static boolean isNewExercise(ExerciseEditActivity activity) {
        return activity.exercise == null;
    }

    public static Exercise getExercise(ExerciseEditActivity activity) {
        return activity.exercise;
    }
}
