/*
 * Turns a Profile into localized report text: a BMI label, a goal date, workout suggestions with
 * HTML markup, and body fat, waist-to-height and waist-to-hip readings. create builds the object
 * and stores it in a static field; the BMI, goal and workout reports use the Profile given to
 * create, while the body analysis reports fetch a fresh Profile from ProfileStore on each call.
 * Every text comes from string resources through the stored Context, and the body analysis methods
 * return null when the measurement they need is missing.
 */
package unnamed;

import android.content.Context;

import com.elvirix.genie.R;
import com.elvirix.genie.domain.Profile;

import java.util.Calendar;

public final class ProfileReport {
	
	/**
	 * Holds the most recently created report; each call to create replaces it.
	 */
	public static ProfileReport instance;
	
	private Context context;
	private Profile profile;
	
	/**
	 * The only way to build a report, since the constructor is private.
	 */
	public static ProfileReport create(final Context context, final Profile profile) {
		instance = new ProfileReport();
		instance.context = context;
		instance.profile = profile;
		return instance;
	}
	
	private ProfileReport() {
	}
	
	public String getBmiLabel() {
		int resId = BmiCalculator.bmiStatusResId(profile.getBmiLevel());
		return context.getString(resId);
	}
	
	public String getGoalReport() {
		String title;
		// Only the sign of the daily value decides the branch: a positive weekly loss goal gives a
		// target date, zero or less gives the keep-weight title.
		final double weeklyRequiredCK = MathUtils.weightToEnergy(profile.weeklyWeightLossGoal.doubleValue(), 7700.0);
		final double dailyRequiredCK = MathUtils.perDay(weeklyRequiredCK, 7.0);
		if (dailyRequiredCK > 0) {
			// preparing state to lose weight
			final int days = profile.getRequiredDaysToReachGoal();
			long from = System.currentTimeMillis();
			final Calendar startCal = Calendar.getInstance();
			startCal.setTimeInMillis(from);
			startCal.add(Calendar.DAY_OF_MONTH, days);
			// Calendar.MONTH is zero-based, hence +1; adding 30 days to 2 March gives a date
			// string with month 4 and day 1.
			String s = startCal.get(Calendar.YEAR) + "/" + (startCal.get(Calendar.MONTH) + 1) + "/" + startCal.get(Calendar.DAY_OF_MONTH);
			title = context.getString(R.string.txt_profle_report_title, days, s);
		} else {
			// weight maintaining state
			title = context.getString(R.string.txt_profle_report_keepweight_title);
		}
		return title;
	}
	
	public String getGoalReportSimple() {
		String title;
		final double weeklyRequiredCK = MathUtils.weightToEnergy(profile.weeklyWeightLossGoal.doubleValue(), 7700.0);
		final double dailyRequiredCK = MathUtils.perDay(weeklyRequiredCK, 7.0);
		if (dailyRequiredCK > 0) {
			// preparing state to lose weight
			final int days = profile.getRequiredDaysToReachGoal();
			long from = System.currentTimeMillis();
			final Calendar startCal = Calendar.getInstance();
			startCal.setTimeInMillis(from);
			startCal.add(Calendar.DAY_OF_MONTH, days);
			String s = startCal.get(Calendar.YEAR) + "/" + (startCal.get(Calendar.MONTH) + 1) + "/" + startCal.get(Calendar.DAY_OF_MONTH);
			// Unlike getGoalReport, the date string, wrapped in HTML big and bold tags, is the
			// first format argument and the day count the second.
			title = String.format(context.getString(R.string.txt_profle_report_title_simpleversion), "<big><b>" + s + "</b></big>", days);
		} else {
			// weight maintaining state
			title = context.getString(R.string.txt_profle_report_keepweight_title);
		}
		return title;
	}
	
	public String getWorkoutReport() {
		final int workingHours = profile.getWeeklySuggestedWorkoutDuration();
		final StringBuilder suggestion = new StringBuilder();
		// Both branches return HTML with br tags, so callers must render it as HTML.
		if (workingHours > 60) {
			int remainingCK = (profile.getMinimumDailyCalorie() - profile.getRealDailySuggestedCalorie());
			// Each duration is remainingCK divided by weight times a per-activity factor, times 60
			// and 7; with remainingCK 300 and weight 60 the first is floor(300 / 318 * 420) = 396.
			int needSlowDanceDuration = (int) Math.floor(remainingCK / (profile.getWeight() * 5.3) * 60 * 7);
			int needYogaDuration = (int) Math.floor(remainingCK / (profile.getWeight() * 6.8) * 60 * 7);
			int needBasketballDuration = (int) Math.floor(remainingCK / (profile.getWeight() * 8.0) * 60 * 7);
			suggestion.append(context.getString(R.string.txt_profle_report_suggest1, workingHours))
					.append("<br/><br/>")
					.append(context.getString(R.string.txt_profle_report_suggest2, needSlowDanceDuration))
					.append("<br/><br/>")
					.append(context.getString(R.string.txt_profle_report_suggest3, needYogaDuration))
					.append("<br/><br/>")
					.append(context.getString(R.string.txt_profle_report_suggest4, needBasketballDuration))
					.append("<br/><br/>")
					.append(context.getString(R.string.txt_profle_report_suggest5))
					.append("<br/><br/>");
			// With a safer daily value of 1600 the red warning is added once remainingCK exceeds
			// 400.
			if (remainingCK > profile.getSaferDailySuggestedCalorie() / 4) {
				//color=red;
				suggestion.append("<b><font color='red'>").append(context.getString(R.string.txt_profle_report_suggest_warning_for_weeklyloss)).append("</font></b>").append("<br/><br/>");
			}
		} else {
			suggestion.append(context.getString(R.string.txt_profle_report_normal_workout_suggestion));
		}
		// This blue warning is checked in both branches, so it can follow either suggestion.
		if (profile.getRequiredDaysToReachGoal() > 90) {
			//color=blue;
			suggestion.append("<b><font color='blue'>").append(context.getString(R.string.txt_profle_report_suggest_warning_for_weight)).append("</font></b>").append("<br/><br/>");
		}
		return suggestion.toString();
	}
	
	// region body analysis
	public String getBodyFatReport() {
		// The Profile is read from ProfileStore, not taken from the one passed to create.
		final Profile profile = ProfileStore.getProfile();
		final int bmiLevel = profile.getBmiLevel();
		Double bodyFatPercentage = profile.getBodyFat();
		if (bodyFatPercentage == null) {
			return null;
		}
		BodyRating bodyRating = BodyRatingClassifier.classify(profile.gender, profile.getAge(), bodyFatPercentage);
		String message;
		// BMI levels above 4 count as high weight, and body ratings above Normal count as high
		// body fat; the four combinations pick four messages.
		if (bmiLevel > 4) {
			if (bodyRating.getLevel() > BodyRating.Normal.getLevel()) message = context.getString(R.string.txt_report_weightbodyfat_bothhigh);
			else message = context.getString(R.string.txt_report_weightbodyfat_onlyweighthigh);
		} else {
			if (bodyRating.getLevel() > BodyRating.Normal.getLevel()) message = context.getString(R.string.txt_report_weightbodyfat_onlybodyfathigh);
			else message = context.getString(R.string.txt_report_weightbodyfat_botharegood);
		}
		return message;
	}
	
	public String getWaistReport() {
		final Profile profile = ProfileStore.getProfile();
		final Double waist = profile.getWaist();
		final double height = profile.height;
		if (waist == null) return null;
		// With waist 80 and height 170 the ratio is about 0.47, which selects the peatshape text;
		// the ranges below meet at 0.4, 0.5 and 0.6 with no gaps.
		double shape = (waist / height);
		String message;
		if (shape < 0.4) {
			message = context.getString(R.string.txt_report_wasitheight_toothin);
		} else if (shape >= 0.4 && shape <= 0.5) {
			message = context.getString(R.string.txt_report_wasitheight_peatshape);
		} else if (shape > 0.5 && shape <= 0.6) {
			message = context.getString(R.string.txt_report_wasitheight_appleshape);
		} else {
			message = context.getString(R.string.txt_report_wasitheight_bigappleshape);
		}
		return message;
	}
	
	public String getWaistHipReport() {
		final Profile profile = ProfileStore.getProfile();
		final Double waist = profile.getWaist();
		final Double hip = profile.getHip();
		if (waist == null || hip == null) return null;
		// The ratio passed through MathUtils.round is both compared and formatted into the
		// message.
		double waistHip = MathUtils.round(waist / hip, 2);
		String message;
		// Ratios of 0.8 to 0.85, or under 0.68, fall to the good shape text; with waist 70 and hip
		// 100 the ratio 0.70 selects the female perfect shape text.
		if (profile.gender == 1) {
			if (waistHip > 0.85) {
				// female
				message = context.getString(R.string.txt_waist_hip_belly_fat, waistHip);
			} else if (waistHip >= 0.68 && waistHip <= 0.8) {
				// female
				message = context.getString(R.string.txt_waist_hip_perfect_sexy_shape_female, waistHip);
			} else {
				// female
				message = context.getString(R.string.txt_waist_hip_good_shape, waistHip);
			}
		} else {
			// A ratio of exactly 0.95 matches neither of the first two tests and ends in the good
			// shape branch.
			if (waistHip > 0.95) {
				// male
				message = context.getString(R.string.txt_waist_hip_belly_fat, waistHip);
			} else if (waistHip >= 0.85 && waistHip < 0.95) {
				// male
				message = context.getString(R.string.txt_waist_hip_perfect_sexy_shape_male, waistHip);
			} else {
				// male
				message = context.getString(R.string.txt_waist_hip_good_shape, waistHip);
			}
		}
		return message;
	}
	// endregion
}
