/*
 * Fills the weight and body-fat labels from the measurement store's recent summary, then refreshes
 * the feed. It runs once from onCreateView and again on each notice from the store it is
 * registered with.
 */
package unnamed;

import android.view.View;

import com.elvirix.genie.R;

class WeightUpdateListener extends HandlerTask {

	final HomeFragment fragment;

	WeightUpdateListener(HomeFragment homeFragment) {
		fragment = homeFragment;
	}

	@Override
	public void execute() {
		// The divider is shown only when both labels are visible. A missing weight, or a body fat
		// that is null or not above zero, hides its own label and the divider.
		boolean showLine = true;
		Measurement latest = MeasurementStore.getInstance().getRecentSummary();
		if (latest.getWeight() != null) {
			fragment.weightText.setVisibility(View.VISIBLE);
			fragment.weightText.setText(NumberUtils.formatNumber(latest.getWeight())
				+ fragment.getString(R.string.txt_eng_weight_unit));
		} else {
			fragment.weightText.setVisibility(View.GONE);
			showLine = false;
		}
		if (latest.getBodyFat() != null && latest.getBodyFat() > 0) {
			fragment.bodyFatText.setVisibility(View.VISIBLE);
			fragment.bodyFatText.setText(NumberUtils.formatNumber(latest.getBodyFat()) + "%");
		} else {
			fragment.bodyFatText.setVisibility(View.GONE);
			showLine = false;
		}
		fragment.weightBodyFatLine.setVisibility(showLine ? View.VISIBLE : View.GONE);
		// Refreshes the feed so its rows can pick up the new measurement.
		fragment.notifyFeedChanged();
	}
}
