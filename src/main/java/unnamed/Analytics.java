/*
 * Sends screen views, events and errors to a Google Analytics tracker, and outside debug mode
 * mirrors events and errors to Flurry and Crashlytics. init must run before any tracking call,
 * because every send uses tracker, which stays null until then. The two dimension strings are
 * shared static state copied onto each screen and event hit built after they are set. In debug
 * mode hits go through Google Analytics dry run with verbose logging, Flurry calls are skipped and
 * errors are written to logcat.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.elvirix.genie.R;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.HitBuilders.ExceptionBuilder;
import com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class Analytics {
    /**
     * Both stay null until init runs.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;

    /**
     * Custom dimension values kept as text; null leaves that slot off the hits.
     */
    private static String dimension1Value;
    private static String dimension2Value;

    public static void init(Context context) {
        analytics = GoogleAnalytics.getInstance(context);
        tracker = analytics.newTracker(context.getString(R.string.ga_trackingId));

        // This will catch any exceptions in your application and send them to Google Analytics
        // as fatal exceptions
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(
                tracker, Thread.getDefaultUncaughtExceptionHandler(), context));

        // Dry run builds hits without sending them, so debug sessions leave the reported data
        // untouched.
        if (AppConfig.debugMode) {
            analytics.setDryRun(true);
            analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
            FlurryAgent.setLogEnabled(false);
        }
    }

    /**
     * Stored as decimal text, e.g. 3 becomes "3", and added to every later screen and event hit as
     * custom dimension 1.
     */
    public static void setDimension1(int value) {
        dimension1Value = String.valueOf(value);
    }

    public static void setDimension2(int value) {
        dimension2Value = String.valueOf(value);
    }

    /**
     * Each call returns a fresh builder; dimension slots 1 and 2 are set only when their values
     * exist.
     */
    private static ScreenViewBuilder screenBuilder() {
        ScreenViewBuilder builder = new ScreenViewBuilder();
        if (dimension1Value != null) {
            builder.setCustomDimension(1, dimension1Value);
        }
        if (dimension2Value != null) {
            builder.setCustomDimension(2, dimension2Value);
        }
        return builder;
    }

    private static EventBuilder eventBuilder(String category, String action) {
        EventBuilder builder = new EventBuilder(category, action);
        if (dimension1Value != null) {
            builder.setCustomDimension(1, dimension1Value);
        }
        if (dimension2Value != null) {
            builder.setCustomDimension(2, dimension2Value);
        }
        return builder;
    }

    /**
     * The screen name is set on the tracker itself, so it also goes with later hits until another
     * screen is tracked.
     */
    public static void trackScreen(String name) {
        tracker.setScreenName(name);
        tracker.send(screenBuilder().build());
    }

    public static void trackScreenWithParams(String name, Map<String, String> params) {
        ScreenViewBuilder builder = screenBuilder();

        if (params != null) {
            // Applied after the dimensions, so a params entry for the same field replaces what
            // screenBuilder set.
            builder.setAll(params);
        }

        tracker.setScreenName(name);
        tracker.send(builder.build());
    }

    public static void trackEvent(String category, String action) {
        sendEvent(category, action, null, null);
    }

    public static void trackEventWithValue(String category, String action, long value) {
        sendEvent(category, action, null, value);
    }

    public static void trackEventWithLabel(String category, String action, String label) {
        sendEvent(category, action, label, null);
    }

    /**
     * Flurry gets the name category_action, e.g. "Home" and "RatingApp" give "Home_RatingApp".
     */
    public static void sendEvent(String category, String action, String label, Long value) {
        String flurryEventName = category + '_' + action;

        EventBuilder builder = eventBuilder(category, action);

        if (label != null) {
            builder.setLabel(label);
        }

        if (value != null) {
            builder.setValue(value);
        }

        // The Google Analytics hit is sent in debug mode too; only the Flurry calls below depend
        // on debugMode.
        tracker.send(builder.build());

        if (value == null && label == null) {
            if (!AppConfig.debugMode) {
                FlurryAgent.logEvent(flurryEventName);
            }
        } else {
            // With a label or value, Flurry gets the same name plus a map of at most two entries:
            // trackEventWithLabel("Home", "RatingApp", "ok") yields {label=ok}, and a value of 5
            // adds value="5".
            HashMap<String, String> parameters = new HashMap<>(2);

            if (value != null) {
                parameters.put("value", String.valueOf(value));
            }

            if (label != null) {
                parameters.put("label", label);
            }

            if (!AppConfig.debugMode) {
                FlurryAgent.logEvent(flurryEventName, parameters);
            }
        }
    }

    /**
     * Sends the same hits as sendEvent(category, clickAction, openAction, value): openAction
     * becomes the label and Flurry's name is category_clickAction.
     */
    public static void sendEventPair(String category, String clickAction, String openAction, Long value) {
        EventBuilder builder = eventBuilder(category, clickAction);

        if (openAction != null) {
            builder.setLabel(openAction);
        }

        if (value != null) {
            builder.setValue(value);
        }

        tracker.send(builder.build());

        if (value == null && openAction == null) {
            if (!AppConfig.debugMode) {
                FlurryAgent.logEvent(category + '_' + clickAction);
            }
        } else {
            HashMap<String, String> parameters = new HashMap<>(2);

            if (value != null) {
                parameters.put("value", String.valueOf(value));
            }

            if (openAction != null) {
                parameters.put("label", openAction);
            }

            if (!AppConfig.debugMode) {
                FlurryAgent.logEvent(category + '_' + clickAction, parameters);
            }
        }
    }

    /**
     * Debug mode writes the throwable to logcat; otherwise it goes to Flurry and to Crashlytics as
     * a non-fatal report. A non-fatal Google Analytics exception hit with the full stack trace is
     * sent in both modes.
     */
    public static void logError(String tag, String eventName, Throwable ex) {
        if (AppConfig.debugMode) {
            Log.e(tag, eventName, ex);
        } else {
            FlurryAgent.onError(tag, eventName, ex);
            Crashlytics.logException(ex);
        }

        tracker.send(new ExceptionBuilder()
                .setDescription(Log.getStackTraceString(ex))
                .setFatal(false)
                .build());
    }

    public static void logErrorMessage(String tag, String eventName, String errorMessage) {
        if (AppConfig.debugMode) {
            Log.e(tag, eventName + ':' + errorMessage);
        } else {
            FlurryAgent.onError(tag, eventName, errorMessage);
            // Crashlytics takes a throwable, so the message is wrapped in a new Exception created
            // here.
            Crashlytics.logException(new Exception(errorMessage));
        }

        // The description joins the parts as tag#event:message, e.g. "bapi#LoadGmsAd:timeout".
        tracker.send(new ExceptionBuilder()
                .setDescription(tag + '#' + eventName + ':' + errorMessage)
                .setFatal(false)
                .build());
    }

    /**
     * Pair each start with endFlurrySession on the same context; both do nothing in debug mode.
     */
    public static void startFlurrySession(Context context) {
        if (!AppConfig.debugMode) {
            FlurryAgent.onStartSession(context, "YOUR_FLURRY_API_KEY");
        }
    }

    public static void endFlurrySession(Context context) {
        if (!AppConfig.debugMode) {
            FlurryAgent.onEndSession(context);
        }
    }
}
