package com.elvirix.genie.food;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.elvirix.genie.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import unnamed.AppUtils;
import unnamed.FoodDateClickListener;
import unnamed.FoodItem;
import unnamed.FoodItemViews;
import unnamed.FoodManager;
import unnamed.FoodRecord;
import unnamed.FoodRecordManager;
import unnamed.FoodServingClickListener;
import unnamed.FoodTimeClickListener;
import unnamed.LastMealStore;
import unnamed.MealTypeCheckedListener;
import unnamed.MoreToggleClickListener;
import unnamed.OnFoodSizeSetListener;
import unnamed.OnNearDateSetListener;
import unnamed.PhotoButtonClickListener;
import unnamed.PhotoPickerHelper;
import unnamed.RemovePhotoClickListener;
import unnamed.SaveFoodTask;
import unnamed.ScrollToSelectedListener;
import unnamed.UnitFormatter;

/**
 * Edits one food record: name, kcal, serving, meal, date, time, photo and "add to My Foods".
 * The mode follows FoodRecord.createIntent: INSERT (3) adds a record, EDIT (4) changes the record
 * EXTRA_FOOD_RECORD_ID, CHOOSER (2) only returns the record. EXTRA_FOOD_ID (local id) is the
 * picked food; EXTRA_LAST_RECORD a recent record to start from; EXTRA_RECORD_DATE,
 * EXTRA_FOOD_MEAL_TYPE and EXTRA_FOOD_PHOTO preset the rest. SaveFoodTask saves it and returns
 * EXTRA_FOOD_RECORD.
 */
public class FoodRecordEditActivity extends ActionBarActivity implements OnNearDateSetListener,
        TimePickerDialog.OnTimeSetListener, OnFoodSizeSetListener {

    private static final List<Integer> CHIP_VIEW_IDS = Arrays.asList(R.id.meal_chip_0, R.id.meal_chip_1,
            R.id.meal_chip_2, R.id.meal_chip_3, R.id.meal_chip_4, R.id.meal_chip_5, R.id.meal_chip_6);

    private int mode;
    private FoodRecord originalRecord;
    private FoodRecord lastRecord;
    private FoodItem selectedFood;
    private double servingSize;
    private String servingUnit;
    private int mealType;
    private Calendar recordDate;
    private Calendar recordTime;
    private String photoPath;
    /** Read by MoreToggleClickListener: when set, its next tap opens the more section. */
    private boolean moreExpanded;
    private EditText nameInput;
    private TextView amountInput;
    private Button servingButton;
    private Button dateButton;
    private Button timeButton;
    private CheckBox favoriteCheckBox;
    private ImageView moreToggleIcon;
    private RadioGroup chipContainer;
    private ImageView photoView;
    private View removePhotoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_record_edit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nameInput = (EditText) findViewById(R.id.name_input);
        amountInput = (TextView) findViewById(R.id.calorie_input);
        servingButton = (Button) findViewById(R.id.serving_btn);
        dateButton = (Button) findViewById(R.id.date_btn);
        timeButton = (Button) findViewById(R.id.time_btn);
        favoriteCheckBox = (CheckBox) findViewById(R.id.favorite_check);
        moreToggleIcon = (ImageView) findViewById(R.id.more_image);
        chipContainer = (RadioGroup) findViewById(R.id.meal_chips);
        photoView = (ImageView) findViewById(R.id.image_food_photo);
        removePhotoButton = findViewById(R.id.remove_photo_btn);

        Intent intent = getIntent();
        String action = intent.getAction();
        mode = Intent.ACTION_EDIT.equals(action) ? 4 : Intent.ACTION_CHOOSER.equals(action) ? 2 : 3;
        if (intent.hasExtra("EXTRA_FOOD_RECORD_ID")) {
            originalRecord = FoodRecordManager.getInstance().findById(intent.getLongExtra("EXTRA_FOOD_RECORD_ID", 0));
        }
        lastRecord = (FoodRecord) intent.getSerializableExtra("EXTRA_LAST_RECORD");
        if (intent.hasExtra("EXTRA_FOOD_ID")) {
            selectedFood = FoodManager.getInstance().findById(intent.getLongExtra("EXTRA_FOOD_ID", 0));
        } else if (originalRecord != null) {
            selectedFood = FoodManager.getInstance().findById(originalRecord.getFoodId());
        }

        // The record starts from the recent record, else the food picked now, else the edited record.
        FoodRecord start = lastRecord != null ? lastRecord : intent.hasExtra("EXTRA_FOOD_ID") ? null : originalRecord;
        if (start != null) {
            nameInput.setText(start.getName());
            servingSize = start.getServingSize();
            servingUnit = start.getServingUnit();
            amountInput.setText(String.valueOf(start.getCalorie()));
        } else if (selectedFood != null) {
            nameInput.setText(selectedFood.getName());
            servingSize = selectedFood.getServingSize();
            servingUnit = selectedFood.getServingUnit();
            amountInput.setText(String.valueOf(selectedFood.getCalorie()));
        } else {
            servingSize = 1;
            servingUnit = UnitFormatter.getFoodUnits()[0];
        }
        servingButton.setText(UnitFormatter.formatQuantity(servingSize, servingUnit));

        Calendar now = Calendar.getInstance();
        Calendar given = (Calendar) intent.getSerializableExtra("EXTRA_RECORD_DATE");
        if (originalRecord != null) {
            now.setTimeInMillis(originalRecord.getRecordTime());
            given = now;
        }
        recordDate = given != null ? (Calendar) given.clone() : (Calendar) now.clone();
        // A new record takes the time of day of now, except from the camera, whose photo has its own.
        recordTime = given != null && mode != 3 ? (Calendar) given.clone() : (Calendar) now.clone();
        setRecordDate(recordDate);
        onTimeSet(null, recordTime.get(Calendar.HOUR_OF_DAY), recordTime.get(Calendar.MINUTE));

        if (intent.hasExtra("EXTRA_FOOD_MEAL_TYPE")) {
            mealType = intent.getIntExtra("EXTRA_FOOD_MEAL_TYPE", 0);
        } else if (originalRecord != null) {
            mealType = originalRecord.getMealType();
        } else {
            mealType = LastMealStore.getLastMealType();
        }
        String[] mealNames = getResources().getStringArray(R.array.meal_types);
        for (int i = 0; i < CHIP_VIEW_IDS.size(); i++) {
            ((RadioButton) findViewById(CHIP_VIEW_IDS.get(i))).setText(mealNames[i]);
        }
        chipContainer.check(CHIP_VIEW_IDS.get(mealType));
        chipContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToSelectedListener(this, mealType));
        chipContainer.setOnCheckedChangeListener(new MealTypeCheckedListener(this));

        // Only a food that is not one's own yet can be added to My Foods.
        favoriteCheckBox.setVisibility(selectedFood != null && !selectedFood.isPending() ? View.VISIBLE : View.GONE);
        setPhotoPath(this, intent.hasExtra("EXTRA_FOOD_PHOTO") ? intent.getStringExtra("EXTRA_FOOD_PHOTO")
                : originalRecord != null ? originalRecord.getPhoto() : null);

        servingButton.setOnClickListener(new FoodServingClickListener(this));
        dateButton.setOnClickListener(new FoodDateClickListener(this));
        timeButton.setOnClickListener(new FoodTimeClickListener(this));
        moreToggleIcon.setOnClickListener(new MoreToggleClickListener(this));
        findViewById(R.id.photo_btn).setOnClickListener(new PhotoButtonClickListener(this));
        removePhotoButton.setOnClickListener(new RemovePhotoClickListener(this));
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                new SaveFoodTask(FoodRecordEditActivity.this).execute();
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
            if (uri != null) setPhotoPath(this, uri.toString());
        }
    }

    @Override
    public void onDateSet(DialogInterface dialog, Calendar calendar) {
        setRecordDate(calendar);
    }

    private void setRecordDate(Calendar calendar) {
        recordDate = calendar;
        dateButton.setText(AppUtils.formatDate(this, calendar.getTimeInMillis()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        recordTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        recordTime.set(Calendar.MINUTE, minute);
        timeButton.setText(android.text.format.DateFormat.getTimeFormat(this).format(recordTime.getTime()));
    }

    /** A new serving; with a picked food the kcal follow from it. */
    @Override
    public void onFoodSizeSet(DialogInterface dialog, double value, String unit) {
        servingSize = value;
        servingUnit = unit;
        servingButton.setText(UnitFormatter.formatQuantity(value, unit));
        if (selectedFood != null) amountInput.setText(String.valueOf(selectedFood.toCalorie(unit, value)));
    }

    public static int getMode(FoodRecordEditActivity activity) {
        return activity.mode;
    }

    public static FoodRecord getOriginalRecord(FoodRecordEditActivity activity) {
        return activity.originalRecord;
    }

    public static FoodRecord getLastRecord(FoodRecordEditActivity activity) {
        return activity.lastRecord;
    }

    public static FoodItem getSelectedFood(FoodRecordEditActivity activity) {
        return activity.selectedFood;
    }

    public static EditText getNameInput(FoodRecordEditActivity activity) {
        return activity.nameInput;
    }

    public static TextView getAmountInput(FoodRecordEditActivity activity) {
        return activity.amountInput;
    }

    public static double getServingSize(FoodRecordEditActivity activity) {
        return activity.servingSize;
    }

    public static String getServingUnit(FoodRecordEditActivity activity) {
        return activity.servingUnit;
    }

    public static int getMealType(FoodRecordEditActivity activity) {
        return activity.mealType;
    }

    public static Calendar getRecordDate(FoodRecordEditActivity activity) {
        return activity.recordDate;
    }

    public static Calendar getRecordTime(FoodRecordEditActivity activity) {
        return activity.recordTime;
    }

    /** The photo uri. */
    public static String getPhotoPath(FoodRecordEditActivity activity) {
        return activity.photoPath;
    }

    public static void setPhotoPath(FoodRecordEditActivity activity, String path) {
        activity.photoPath = TextUtils.isEmpty(path) ? null : path;
        boolean hasPhoto = activity.photoPath != null;
        activity.photoView.setVisibility(hasPhoto ? View.VISIBLE : View.GONE);
        activity.removePhotoButton.setVisibility(hasPhoto ? View.VISIBLE : View.GONE);
        if (hasPhoto) FoodItemViews.displayPhoto(activity.getResources(), activity.photoPath, activity.photoView);
    }

    public static CheckBox getFavoriteCheckBox(FoodRecordEditActivity activity) {
        return activity.favoriteCheckBox;
    }

    public static String getScreenName(FoodRecordEditActivity activity) {
        return "FoodRecordEdit";
    }

    /** The checked meal chip is the meal type. */
    public static void onMealTypeChanged(FoodRecordEditActivity activity) {
        int position = CHIP_VIEW_IDS.indexOf(activity.chipContainer.getCheckedRadioButtonId());
        if (position < 0) return;
        activity.mealType = position;
        activity.chipContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToSelectedListener(activity, position));
    }

    public static boolean isMoreExpanded(FoodRecordEditActivity activity) {
        return activity.moreExpanded;
    }

    public static void setMoreExpanded(FoodRecordEditActivity activity, boolean expanded) {
        activity.moreExpanded = expanded;
    }

    public static ImageView getMoreToggleIcon(FoodRecordEditActivity activity) {
        return activity.moreToggleIcon;
    }

    /** The meal chips; their parent is a HorizontalScrollView. */
    public static ViewGroup getChipContainer(FoodRecordEditActivity activity) {
        return activity.chipContainer;
    }

    /** The meal chips' view ids, by meal type. */
    public static List getChipViewIds() {
        return CHIP_VIEW_IDS;
    }
}
