/*
 * Rescales the food amount when the unit picker moves between counted units and measured units.
 * Serving and container both count as counted units, and the factor is servingSize in both cases.
 */
package unnamed;

import android.util.Log;

import net.simonvt.numberpicker.NumberPicker;
import net.simonvt.numberpicker.NumberPicker.OnValueChangeListener;

class ServingUnitChangeListener implements OnValueChangeListener {
    final FoodSizePickerFragment fragment;
    final int servingIndex;
    final int containerIndex;
    final double servingSize;

    ServingUnitChangeListener(FoodSizePickerFragment foodSizePickerFragment, int si, int ci, double ss) {
        fragment = foodSizePickerFragment;
        servingIndex = si;
        containerIndex = ci;
        servingSize = ss;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

        // An index of -1 for a left-out entry never equals a picker value, so that entry never
        // counts as a counted unit.
        boolean isServingUnitOld = oldVal == servingIndex || oldVal == containerIndex;
        boolean isServingUnitNew = newVal == servingIndex || newVal == containerIndex;
        Log.d(FoodSizePickerFragment.TAG, "isServingUnitOld=" + isServingUnitOld + ",isServingUnitNew=" + isServingUnitNew);

        double currentSize = fragment.getValue();
        // Moving from counted to measured multiplies by servingSize, moving the other way divides,
        // and any other move leaves the amount unchanged. With servingSize 30, 2 servings become
        // 60, and 60 becomes 2 again; going from serving to container keeps 2.
        double currentSize2 = isServingUnitOld && !isServingUnitNew ? servingSize * currentSize : (!isServingUnitOld && isServingUnitNew ? currentSize / servingSize : currentSize);

        fragment.setValue(currentSize2);
    }
}
