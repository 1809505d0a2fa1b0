/*
 * Keeps the user's profile in the "profile" SharedPreferences file and a static cached copy that
 * load fills and save replaces. getProfile returns a new Profile built on the latest measurement
 * summary with the cached fields copied onto it, so load must have run first. save writes changed
 * profile fields to preferences, records weight, BMI and calorie changes in today's measurement
 * and starts its sync, then updates the cache. The class also owns the gift card shared flag and
 * lazily creates the shared UserSettingStore.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elvirix.genie.domain.Profile;
import com.elvirix.genie.service.BackendSyncService;

import java.sql.Date;

public final class ProfileStore {
	
	/**
	 * Null until load or save runs; getProfile, isNew and save read it without a null check.
	 */
	private static Profile profile;
	/**
	 * The class object is the lock, so synchronized blocks on it and the static synchronized
	 * methods share one monitor.
	 */
	private static final Object lock = ProfileStore.class;
	private static UserSettingStore settingsStore;
	
	public static Profile getProfile() {
		synchronized (lock) {
			Profile profile = new Profile(MeasurementStore.getInstance().getLatestSummary());
			return ProfileStore.profile.copyTo(profile);
		}
	}
	
	public static void load(final Context context) {
		synchronized (lock) {
			profile = readProfile(context);
		}
	}
	
	public static boolean isNew() {
		return profile.isNew;
	}
	
	/**
	 * Keys are copied only when present, so the Profile's own defaults stay otherwise; is_new
	 * defaults to true and the goal start time to the current time.
	 */
	private static Profile readProfile(final Context context) {
		final Profile profile = new Profile(MeasurementStore.getInstance().getLatestSummary());
		final SharedPreferences prefs = getPreferences(context);
		profile.isNew = prefs.getBoolean("is_new", true);
		if (prefs.contains("birthday")) profile.birthday = prefs.getString("birthday", null);
		if (prefs.contains("gender")) profile.gender = prefs.getInt("gender", -1);
		if (prefs.contains("lifestyle")) profile.lifestyle = prefs.getInt("lifestyle", 0);
		if (prefs.contains("height")) profile.height = getDouble(prefs, "height", 0);
		if (prefs.contains("target_weight")) profile.targetWeight = getDouble(prefs, "target_weight", 0);
		if (prefs.contains("weekly_weight_loss")) profile.weeklyWeightLossGoal = getDouble(prefs, "weekly_weight_loss", 0);
		profile.goalStartTime = prefs.getLong("goal_start_time", System.currentTimeMillis());
		
		return profile;
	}
	
	/**
	 * Calls newProfile.birthday.equals, so a non-null birthday is required unless the old profile
	 * is new, which short-circuits the check.
	 */
	public static synchronized void save(final Context context, final Profile newProfile) {
		boolean userChanged = false;
		boolean measurementChanged = false;
		
		final SharedPreferences.Editor editor = getPreferences(context).edit();
		final Profile oldProfile = profile;
		// One differing field, or a new old profile, rewrites every user field, not just the
		// changed one.
		if (oldProfile.isNew || !newProfile.birthday.equals(oldProfile.birthday) ||
			!NumberUtils.equalNumbers(newProfile.gender, oldProfile.gender) ||
			!NumberUtils.equalNumbers(newProfile.lifestyle, oldProfile.lifestyle) ||
			!NumberUtils.equalNumbers(newProfile.height, oldProfile.height) ||
			!NumberUtils.equalNumbers(newProfile.targetWeight, oldProfile.targetWeight) ||
			!NumberUtils.equalNumbers(newProfile.weeklyWeightLossGoal, oldProfile.weeklyWeightLossGoal)) {
			userChanged = true;
			editor.putBoolean("is_new", newProfile.isNew);
			editor.putString("birthday", newProfile.birthday).putInt("gender", newProfile.gender).putInt("lifestyle", newProfile.lifestyle);
			putDouble(editor, "height", newProfile.height);
			putDouble(editor, "target_weight", newProfile.targetWeight);
			putDouble(editor, "weekly_weight_loss", newProfile.weeklyWeightLossGoal);
			// The goal start time resets only on the first save or when the target weight changes.
			if (oldProfile.isNew || !NumberUtils.equalNumbers(newProfile.targetWeight, oldProfile.targetWeight)) {
				newProfile.goalStartTime = System.currentTimeMillis();
				editor.putLong("goal_start_time", newProfile.goalStartTime);
			}
			editor.apply();
		}
		
		final MeasurementStore store = MeasurementStore.getInstance();
		// java.sql.Date prints as yyyy-mm-dd, so this finds or creates the measurement recorded
		// for today.
		Measurement measurement = store.findByDate(new Date(System.currentTimeMillis()).toString());
		if (measurement == null) {
			measurement = new Measurement();
			measurement.setRecordDate(new Date(System.currentTimeMillis()).toString());
		}
		if (!NumberUtils.equalNumbers(newProfile.weight, measurement.getWeight())) {
			measurement.setWeight(newProfile.weight);
			measurementChanged = true;
		}
		if (newProfile.getBmi() != newProfile.getLatestBmi()) {
			measurement.setBmi(newProfile.getBmi());
			measurementChanged = true;
		}
		if (newProfile.getLatestDailyCalorie() != newProfile.getSaferDailySuggestedCalorie()) {
			// The kcal goal's slot is the Integer one that DtoMapper sends as the DTO's dailyCalorie.
			measurement.setMetabolicAge(newProfile.getSaferDailySuggestedCalorie());
			measurementChanged = true;
		}
		// Only a changed measurement is marked dirty, saved and synced; profile-only changes never
		// start this sync.
		if (measurementChanged) {
			measurement.setDirty(true);
			store.saveDirty(measurement);
			store.startSync(context);
		}
		
		if (userChanged || measurementChanged) {
			try {
				// If duplicate throws, the cache keeps the old profile even though preferences
				// were already written.
				ProfileStore.profile = newProfile.duplicate();
			} catch (CloneNotSupportedException e) {
				// ignore
			}
		}
	}
	
	public static void setDefaultBirthday(final Context context, final String birthday) {
		final SharedPreferences prefs = getPreferences(context);
		if (!prefs.contains("birthday")) {
			try {
				// Used only to validate the format: a string Date.valueOf rejects throws, is
				// logged, and nothing is stored.
				Date.valueOf(birthday);
				prefs.edit().putString("birthday", birthday).apply();
				// Reloads so the cached profile picks up the new birthday.
				load(context);
			} catch (Exception ex) {
				Analytics.logError("bapi", "setDefaultBirthday", ex);
			}
		}
	}
	
	public static void setDefaultGender(final Context context, final int gender) {
		final SharedPreferences prefs = getPreferences(context);
		if (!prefs.contains("gender")) {
			// Only 0 and 1 are stored; other values are ignored, as is any call once a gender
			// exists.
			switch (gender) {
				case 0:
				case 1:
					prefs.edit().putInt("gender", gender).apply();
					load(context);
					break;
				default:
					break;
			}
		}
	}
	
	public static void startSync(final Context context) {
		final Intent sync = new Intent(context, BackendSyncService.class);
		sync.putExtra("table", 9);
		context.startService(sync);
	}
	
	public static synchronized void clearProfile(final Context context) {
		// commit writes synchronously so load then reads the emptied file and the cache returns to
		// defaults with is_new true.
		getPreferences(context).edit().clear().commit();
		load(context);
	}
	
	private static SharedPreferences getPreferences(final Context context) {
		return context.getSharedPreferences("profile", Context.MODE_PRIVATE);
	}
	
	/**
	 * Doubles are stored as their long bit patterns, since SharedPreferences has no double type;
	 * getDouble reverses this exactly.
	 */
	private static SharedPreferences.Editor putDouble(final SharedPreferences.Editor editor, final String key, final double value) {
		return editor.putLong(key, Double.doubleToRawLongBits(value));
	}
	
	private static double getDouble(final SharedPreferences prefs, final String key, final double defaultValue) {
		return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToLongBits(defaultValue)));
	}
	
	public static void markGiftCardShared(final Context context) {
		getGiftCardPreferences(context).edit().putBoolean("is_shared", true).commit();
	}
	
	private static SharedPreferences getGiftCardPreferences(final Context context) {
		return context.getSharedPreferences("giftcard", Context.MODE_PRIVATE);
	}
	
	public static UserSettingStore getSettings(final Context context) {
		// Created once; the Context from the first call is kept for every later caller.
		if (settingsStore == null) settingsStore = new UserSettingStore(context);
		return settingsStore;
	}
}
