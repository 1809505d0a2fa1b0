/*
 * Runs backend synchronization on the thread of the given Looper. Each Message carries a Bundle
 * whose integer picks a sync routine, and handleMessage calls one or more static
 * BackendSyncService helpers in a fixed order for that choice. Exceptions from any step are caught
 * here and logged. Depending on their kind they are also reported to Analytics or cause a logout.
 * The service is then asked to stop with the message's arg1 as start id, so senders must put the
 * start id there.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.elvirix.genie.service.BackendSyncService;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.ResourceAccessException;

/**
 * A Handler on a Looper handles its messages one at a time, so two sync requests sent to the same
 * handler never run at once.
 */
public final class SyncHandler extends Handler {
    /**
     * Passed to every helper call and to logout, and stopped at the end of each message.
     */
    final BackendSyncService syncService;

    /**
     * The looper decides which thread runs handleMessage and so which thread the HTTP work of the
     * helpers runs on.
     */
    public SyncHandler(BackendSyncService service, Looper looper) {
        super(looper);
        syncService = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a Bundle or null. Any other object makes this cast throw outside the try
        // block, so stopSelf is not reached either.
        Bundle bundle = (Bundle) msg.obj;
        // "table" selects which data set is synchronized
        int syncKey = bundle == null ? 0 : bundle.getInt("table");
        // Within a case the steps run in the order written, and the first exception ends the case,
        // so the steps after it are skipped for this message.
        try {
            // A null bundle, or a bundle without "table", gives 0. That matches no case, so
            // nothing is synced and the handler goes straight to stopSelf.
            switch (syncKey) {
                case 1:
                    if (AppConfig.debugMode) {
                        Log.d(BackendSyncService.getTag(), "Sync Food");
                    }
                    BackendSyncService.invokeSyncPrimary(syncService);
                    BackendSyncService.invokeSyncIfPending(syncService);
                    break;
                case 2:
                    if (AppConfig.debugMode) {
                        Log.d(BackendSyncService.getTag(), "Sync FoodRecord");
                    }
                    BackendSyncService.invokePushFoodRecords(syncService);
                    BackendSyncService.invokeSyncIfPending(syncService);
                    // Keys 2 and 3 also run invokeSyncBroad after the pending step. The other
                    // single-table keys stop after invokeSyncIfPending.
                    BackendSyncService.invokeSyncBroad(syncService);
                    break;

                case 3:
                    if (AppConfig.debugMode) {
                        Log.d(BackendSyncService.getTag(), "Sync Exercise");
                    }
                    BackendSyncService.invokeSyncSecondary(syncService);
                    BackendSyncService.invokeSyncIfPending(syncService);
                    BackendSyncService.invokeSyncBroad(syncService);
                    break;
                case 4:
                    if (AppConfig.debugMode) {
                        Log.d(BackendSyncService.getTag(), "Sync ExerciseRecord");
                    }
                    BackendSyncService.invokePushExerciseRecords(syncService);
                    BackendSyncService.invokeSyncIfPending(syncService);
                    break;
                case 5:
                    if (AppConfig.debugMode) {
                        Log.d(BackendSyncService.getTag(), "Sync Habit");
                    }
                    BackendSyncService.invokePushHabitItems(syncService);
                    BackendSyncService.invokeSyncIfPending(syncService);
                    break;
                case 6:
                    if (AppConfig.debugMode) {
                        Log.d(BackendSyncService.getTag(), "Sync HabitRecord");
                    }
                    BackendSyncService.invokePushHabitRecords(syncService);
                    BackendSyncService.invokeSyncIfPending(syncService);
                    break;
                case 7:
                    if (AppConfig.debugMode) {
                        Log.d(BackendSyncService.getTag(), "Sync Diary");
                    }
                    // Keys 7 and 8 run only their push and skip invokeSyncIfPending.
                    BackendSyncService.invokePushDiaries(syncService);
                    break;
                case 8:
                    if (AppConfig.debugMode) {
                        Log.d(BackendSyncService.getTag(), "Sync Measurement");
                    }
                    BackendSyncService.invokePushMeasurements(syncService);
                    break;
                case 9:
                    if (AppConfig.debugMode) {
                        Log.d(BackendSyncService.getTag(), "Sync Profile");
                    }
                    // Key 9 pushes measurements too, after invokeSyncTertiary, so a failure in the
                    // tertiary sync also skips that push.
                    BackendSyncService.invokeSyncTertiary(syncService);
                    BackendSyncService.invokePushMeasurements(syncService);
                    break;
                case 10:
                    if (AppConfig.debugMode) {
                        Log.d(BackendSyncService.getTag(), "Sync Favorite");
                    }
                    BackendSyncService.invokeSyncQuaternary(syncService);
                    BackendSyncService.invokeSyncIfPending(syncService);
                    break;
                case 11:
                    if (AppConfig.debugMode) {
                        Log.d(BackendSyncService.getTag(), "Sync Deleted");
                    }
                    BackendSyncService.invokeSyncIfPending(syncService);
                    break;
                // Cases are not in numeric order. 13 (reminders, kept on the device) has no case.
                case 17:
                    if (AppConfig.debugMode) {
                        Log.d(BackendSyncService.getTag(), "Sync shop product");
                    }
                    // Passes true here, while the full run under key 101 passes false for the same
                    // helper.
                    BackendSyncService.invokeApplyFlagB(syncService, true);
                    break;
                case 18:
                    if (AppConfig.debugMode) {
                        Log.d(BackendSyncService.getTag(), "Sync shop order");
                    }
                    BackendSyncService.invokeSyncFinal(syncService);
                    break;
                case 14:
                    if (AppConfig.debugMode) {
                        Log.d(BackendSyncService.getTag(), "Sync UserChat");
                    }
                    BackendSyncService.invokeSyncAndClear(syncService);
                    break;
                // Keys 15 and 16 share one branch and both run invokeRefreshAll.
                case 15:
                case 16:
                    if (AppConfig.debugMode) {
                        Log.d(BackendSyncService.getTag(), "Sync Assignment");
                    }
                    BackendSyncService.invokeRefreshAll(syncService);
                    break;
                case 12:
                    if (AppConfig.debugMode) {
                        Log.d(BackendSyncService.getTag(), "Sync Settings");
                    }
                    BackendSyncService.invokeApplyFlagA(syncService, true);
                    break;
                // Key 100 runs only the primary and quaternary syncs, a subset of the full run
                // under key 101.
                case 100:
                    if (AppConfig.debugMode) {
                        Log.d(BackendSyncService.getTag(), "Sync first time");
                    }
                    BackendSyncService.invokeSyncPrimary(syncService);
                    BackendSyncService.invokeSyncQuaternary(syncService);
                    break;
                case 101:
                    if (AppConfig.debugMode) {
                        Log.d(BackendSyncService.getTag(), "Sync main screen");
                    }
                    // invokeResetAll comes before every sync step of the full run. If it throws,
                    // none of the steps after it run.
                    BackendSyncService.invokeResetAll(syncService);
                    BackendSyncService.invokeSyncPrimary(syncService);
                    BackendSyncService.invokePushFoodRecords(syncService);
                    BackendSyncService.invokeSyncSecondary(syncService);
                    BackendSyncService.invokePushExerciseRecords(syncService);
                    BackendSyncService.invokePushHabitItems(syncService);
                    BackendSyncService.invokePushHabitRecords(syncService);
                    BackendSyncService.invokePushDiaries(syncService);
                    BackendSyncService.invokePushMeasurements(syncService);
                    BackendSyncService.invokeSyncQuaternary(syncService);
                    BackendSyncService.invokeSyncIfPending(syncService);
                    BackendSyncService.invokeSyncBroad(syncService);
                    // Both flag helpers get false here, unlike keys 12 and 17, which pass true.
                    BackendSyncService.invokeApplyFlagA(syncService, false);
                    BackendSyncService.invokeApplyFlagB(syncService, false);
                    BackendSyncService.invokeSyncFinal(syncService);
                    break;
                case 102:
                    // Key 102 has no debug log and only hands off to invokeStartSync.
                    BackendSyncService.invokeStartSync(syncService);
                    break;
                default:
                    break;
            }
        } catch (HttpClientErrorException err) {
            // Spring throws HttpClientErrorException for 4xx responses. Here it is only logged
            // with its status and not reported to Analytics.
            Log.w("syncService", "http status code: " + err.getStatusCode());
        } catch (AuthException err) {
            // The server no longer takes the token (401): sign out, so the app asks for a login.
            Log.w("syncService", err.getMessage());
            AccountUtils.logout(syncService);
        } catch (ApiException err) {
            Throwable t = err.getCause();
            // A ResourceAccessException cause is a connection problem and is only logged as a
            // warning. Any other cause is reported to Analytics under the "bapi" tag.
            if (t instanceof ResourceAccessException) {
                Log.w("syncService", t.getMessage());
            } else {
                Analytics.logError("bapi", "syncService", t);
            }
        } catch (Exception err) {
            // Any other exception is logged with its stack trace and also reported to Analytics.
            Log.e("syncService", "sync", err);
            Analytics.logError("bapi", "syncService", err);
        }
        // Stops the service once the latest start request has been handled.
        syncService.stopSelf(msg.arg1);
    }
}
