package com.elvirix.genie.food;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvirix.genie.R;

import unnamed.ConversionUnitClickListener;
import unnamed.FoodItem;
import unnamed.FoodManager;
import unnamed.FoodSaveTask;
import unnamed.FoodTypeSelectedListener;
import unnamed.FoodTypeTouchListener;
import unnamed.NumberUtils;
import unnamed.OnUnitSetListener;
import unnamed.ServingUnitClickListener;
import unnamed.UnitFormatter;
import unnamed.UnitSetListener;

/**
 * A food of one's own: new (INSERT, EXTRA_FOOD_TYPE) or edited (EDIT, EXTRA_FOOD_ID, a local id).
 * FoodSaveTask saves it, private unless shared, and returns its id as EXTRA_FOOD_ID.
 */
public class FoodEditActivity extends ActionBarActivity implements UnitSetListener, OnUnitSetListener {

    /** Food type codes in spinner order; each indexes R.array.food_types and food_type_descriptions. */
    public static int[] foodTypes = {0, 1, 2, 3};

    private FoodItem editingFood;
    private int foodType;
    private String servingUnit;
    /** "serving" when the package amount counts servings, else the serving unit. */
    private String amountMode;
    private EditText nameInput;
    private EditText brandInput;
    private EditText servingSizeInput;
    private EditText servingAmountInput;
    private EditText calorieInput;
    private Button servingUnitButton;
    private Button conversionUnitButton;
    private View servingSizeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_edit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nameInput = (EditText) findViewById(R.id.name_input);
        brandInput = (EditText) findViewById(R.id.brand_input);
        servingSizeInput = (EditText) findViewById(R.id.serving_size_input);
        servingAmountInput = (EditText) findViewById(R.id.serving_amount_input);
        calorieInput = (EditText) findViewById(R.id.calorie_input);
        servingUnitButton = (Button) findViewById(R.id.serving_unit_btn);
        conversionUnitButton = (Button) findViewById(R.id.conversion_unit_btn);
        servingSizeLayout = findViewById(R.id.serving_size_layout);
        Spinner typeSpinner = (Spinner) findViewById(R.id.food_type_spinner);

        Intent intent = getIntent();
        if (intent.hasExtra("EXTRA_FOOD_ID")) {
            editingFood = FoodManager.getInstance().findById(intent.getLongExtra("EXTRA_FOOD_ID", 0));
        }
        if (editingFood != null) {
            // Sharing is decided when the food is created.
            findViewById(R.id.checkbox_is_public).setVisibility(View.GONE);
            nameInput.setText(editingFood.getName());
            brandInput.setText(editingFood.getBrand());
            servingSizeInput.setText(UnitFormatter.formatDecimal(editingFood.getServingSize()));
            servingAmountInput.setText(UnitFormatter.formatDecimal(editingFood.getContainerSize()));
            calorieInput.setText(String.valueOf(editingFood.getCalorie()));
            servingUnit = editingFood.getServingUnit();
            setFoodType(this, editingFood.getType());
        } else {
            servingUnit = UnitFormatter.getFoodUnits()[0];
            setFoodType(this, intent.getIntExtra("EXTRA_FOOD_TYPE", foodTypes[0]));
        }
        amountMode = servingUnit;
        servingUnitButton.setText(UnitFormatter.unitLabel(servingUnit));
        conversionUnitButton.setText(UnitFormatter.unitLabel(amountMode));

        for (int i = 0; i < foodTypes.length; i++) {
            if (foodTypes[i] == foodType) typeSpinner.setSelection(i);
        }
        typeSpinner.setOnItemSelectedListener(new FoodTypeSelectedListener(this));
        typeSpinner.setOnTouchListener(new FoodTypeTouchListener(this));
        servingUnitButton.setOnClickListener(new ServingUnitClickListener(this));
        conversionUnitButton.setOnClickListener(new ConversionUnitClickListener(this));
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
        if (nameInput.getText().toString().trim().length() == 0) {
            nameInput.setError(getString(R.string.err_food_name_required));
            return;
        }
        new FoodSaveTask(this, nameInput.getText().toString().trim(), brandInput.getText().toString().trim()).execute(foodType);
    }

    /** The package amount is counted in servings or in the serving unit. */
    @Override
    public void onUnitSet(DialogInterface dialog, String selectMode) {
        amountMode = selectMode;
        conversionUnitButton.setText(UnitFormatter.unitLabel(amountMode));
    }

    /** A new serving unit; a package amount counted in the old unit is now in the new one. */
    @Override
    public void onValueSet(DialogInterface dialog, String unit) {
        if (!"serving".equals(amountMode)) onUnitSet(dialog, unit);
        servingUnit = unit;
        servingUnitButton.setText(UnitFormatter.unitLabel(unit));
    }

    /** Packaged foods and drinks tell how much a package holds. */
    public static void setFoodType(FoodEditActivity activity, int foodType) {
        activity.foodType = foodType;
        activity.servingSizeLayout.setVisibility(foodType == 0 || foodType == 2 ? View.VISIBLE : View.GONE);
    }

    public static String getScreenName(FoodEditActivity activity) {
        return "FoodEdit";
    }

    public static String getServingUnit(FoodEditActivity activity) {
        return activity.servingUnit;
    }

    public static TextView getServingSizeInput(FoodEditActivity activity) {
        return activity.servingSizeInput;
    }

    public static String getAmountMode(FoodEditActivity activity) {
        return activity.amountMode;
    }

    public static double getServingSize(FoodEditActivity activity) {
        Double size = NumberUtils.parseDouble(activity.servingSizeInput.getText());
        return size == null ? 0 : size;
    }

    public static double getServingAmount(FoodEditActivity activity) {
        Double amount = NumberUtils.parseDouble(activity.servingAmountInput.getText());
        return amount == null ? 0 : amount;
    }

    public static View getServingSizeLayout(FoodEditActivity activity) {
        return activity.servingSizeLayout;
    }

    public static boolean isNewFood(FoodEditActivity activity) {
        return activity.editingFood == null;
    }

    public static FoodItem getEditingFood(FoodEditActivity activity) {
        return activity.editingFood;
    }

    /** kcal in one serving. */
    public static int getCalorie(FoodEditActivity activity) {
        return NumberUtils.parseIntOr(activity.calorieInput.getText(), 0);
    }
}
