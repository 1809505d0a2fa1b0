/*
 * Loads unit names and formats calories, quantities and durations for display. loadUnits must be
 * called with a Context before the other methods, because they read the static arrays and maps it
 * fills. The label lookups fall back to the raw unit string when no localized name was found.
 * Durations are taken in minutes and built from plural string resources.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.elvirix.genie.R;

import java.text.DecimalFormat;
import java.util.HashMap;

public class UnitFormatter {
    /**
     * "0.#" keeps at most one fraction digit and drops a trailing zero: 1.0 gives "1", 2.5 gives
     * "2.5", 0.333 gives "0.3".
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("0.#");
    private static final HashMap<String, String> unitNames = new HashMap<String, String>();
    private static final HashMap<String, String> habitUnitNames = new HashMap<String, String>();
    
    private static String[] foodUnits;
    private static String[] habitUnits;
    private static String calorieUnit;
    
    public static void loadUnits(Context context) {
        Resources res = context.getResources();
        StringBuilder tmp = new StringBuilder(125);
        
        foodUnits = res.getStringArray(R.array.food_units);
        habitUnits = res.getStringArray(R.array.habit_units);
        calorieUnit = res.getString(R.string.txt_calories_unit);

        unitNames.put("container", res.getString(R.string.txt_unit_container));
        unitNames.put("serving", res.getString(R.string.txt_unit_serving));

        // food units
        for (String unit : foodUnits) {
            tmp.setLength(0);
            tmp.append("txt_unit_").append(unit);
            // The label resource is found by name, "txt_unit_" plus the unit, in the package given
            // by DeviceIdentity.packageName. getIdentifier returns 0 when no such resource exists.
            int unitLabel = res.getIdentifier(tmp.toString(), "string", DeviceIdentity.packageName);
            if (unitLabel > 0) {
                unitNames.put(unit, res.getString(unitLabel));
            } else {
                // Food units with no resource map to themselves, so every food unit has an entry.
                unitNames.put(unit, unit);
            }
        }

        // habit units
        habitUnits = res.getStringArray(R.array.habit_units);
        for (String unit : habitUnits) {
            tmp.setLength(0);
            tmp.append("txt_unit_").append(unit);
            int unitLabel = res.getIdentifier(tmp.toString(), "string", DeviceIdentity.packageName);
            if (unitLabel > 0) {
                // Habit units get an entry only when a resource exists. habitUnitLabel supplies
                // the fallback.
                habitUnitNames.put(unit, res.getString(unitLabel));
            }
        }
    }
    
    public static String[] getFoodUnits() {
        return foodUnits;
    }
    
    public static String[] getHabitUnits() {
        return habitUnits;
    }
    
    public static String formatCalorieAmount(int value) {
        return String.valueOf(value) + " " + calorieUnit;
    }
    
    public static String unitLabel(String unit) {
        String label = unitNames.get(unit);
        // An unknown unit is returned as is, and a null unit becomes an empty string.
        return label == null ? (unit == null ? "" : unit) : label;
    }

    public static String habitUnitLabel(String unit) {
        String label = habitUnitNames.get(unit);
        // Unlike unitLabel, a null unit here comes back as null.
        return label == null ? unit : label;
    }

    public static String formatQuantity(double quantity, String unit) {
        return decimalFormat.format(quantity) + " " + unitLabel(unit);
    }

    public static String formatDecimal(double decimal) {
        return decimalFormat.format(decimal);
    }

    public static String formatDuration(Context context, int duration) {
        StringBuilder out = new StringBuilder(128);

        // Example: 125 minutes gives the 2-hour plural followed by the 5-minute plural. 120 gives
        // only hours, and 0 gives the 0-minute plural because nothing else was appended.
        int hours = duration / 60;
        int minutes = duration % 60;

        Resources res = context.getResources();
        if (hours > 0) {
            out.append(res.getQuantityString(R.plurals.txt_duration_hour, hours, hours));
        }
        if (minutes > 0 || out.length() == 0) {
            out.append(res.getQuantityString(R.plurals.txt_duration_minute, minutes, minutes));
        }

        return out.toString();
    }

    public static String formatMinutes(Context context, int duration) {
        StringBuilder out = new StringBuilder(128);

        Resources res = context.getResources();

        // The builder is always empty at this check, so the minute string is added for every
        // value, including zero.
        if (duration > 0 || out.length() == 0) {
            out.append(res.getQuantityString(R.plurals.txt_duration_minute, duration, duration));
        }

        return out.toString();
    }
}
