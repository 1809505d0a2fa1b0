package com.elvirix.genie.service;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

import unnamed.AppConfig;
import unnamed.ApiService;
import unnamed.DeletedRepository;
import unnamed.Diary;
import unnamed.DiaryRepository;
import unnamed.ExerciseRecord;
import unnamed.ExerciseRecordManager;
import unnamed.FoodManager;
import unnamed.FoodRecord;
import unnamed.FoodRecordManager;
import unnamed.HabitItem;
import unnamed.HabitItemManager;
import unnamed.HabitRecord;
import unnamed.HabitRecordStore;
import unnamed.Measurement;
import unnamed.MeasurementStore;
import unnamed.ServiceLocator;
import unnamed.SessionAccessException;
import unnamed.SyncException;
import unnamed.SyncHandler;

/**
 * Backend sync service, uses handler/ thread to do the actual job.
 */
public class BackendSyncService extends Service {


  /**
   * Both are created in onCreate. onDestroy quits the looper, which ends the worker thread.
   */
  private volatile Looper looper;
  private volatile SyncHandler handler;
  private static final String TAG = BackendSyncService.class.getSimpleName();

  public static String getTag() {
    return TAG;
  }

  /**
   * Static entry points forwarding to the private sync steps, with the same checked exceptions as
   * the step they call.
   */
  public static void invokeSyncPrimary(BackendSyncService backendSyncService)
      throws SessionAccessException, SyncException {
    backendSyncService.syncPrimary();
  }

  public static void invokeApplyFlagA(BackendSyncService backendSyncService, boolean userInitiated)
      throws SessionAccessException, SyncException {
    backendSyncService.applyFlagA(userInitiated);
  }

  public static void invokeSyncIfPending(BackendSyncService backendSyncService)
      throws SessionAccessException, SyncException {
    backendSyncService.syncIfPending();
  }

  public static void invokeApplyFlagB(BackendSyncService backendSyncService, boolean userInitiated)
      throws SessionAccessException, SyncException {
    backendSyncService.applyFlagB(userInitiated);
  }

  public static void invokePushFoodRecords(BackendSyncService backendSyncService)
      throws SessionAccessException, SyncException {
    backendSyncService.pushFoodRecords();
  }

  public static void invokeSyncBroad(BackendSyncService backendSyncService)
      throws SessionAccessException, SyncException {
    backendSyncService.syncBroad();
  }

  public static void invokeSyncSecondary(BackendSyncService backendSyncService)
      throws SessionAccessException, SyncException {
    backendSyncService.syncSecondary();
  }

  public static void invokePushExerciseRecords(BackendSyncService backendSyncService)
      throws SessionAccessException, SyncException {
    backendSyncService.pushExerciseRecords();
  }

  public static void invokePushHabitItems(BackendSyncService backendSyncService)
      throws SessionAccessException, SyncException {
    backendSyncService.pushHabitItems();
  }

  public static void invokePushHabitRecords(BackendSyncService backendSyncService)
      throws SessionAccessException, SyncException {
    backendSyncService.pushHabitRecords();
  }

  public static void invokePushDiaries(BackendSyncService backendSyncService)
      throws SessionAccessException, SyncException {
    backendSyncService.pushDiaries();
  }

  public static void invokePushMeasurements(BackendSyncService backendSyncService)
      throws SessionAccessException, SyncException {
    backendSyncService.pushMeasurements();
  }

  public static void invokeSyncTertiary(BackendSyncService backendSyncService)
      throws SessionAccessException, SyncException {
    backendSyncService.syncTertiary();
  }

  public static void invokeSyncQuaternary(BackendSyncService backendSyncService)
      throws SessionAccessException, SyncException {
    backendSyncService.syncQuaternary();
  }

  public static void invokeSyncAndClear(BackendSyncService backendSyncService)
      throws SessionAccessException, SyncException {
    backendSyncService.syncAndClear();
  }

  public static void invokeRefreshAll(BackendSyncService backendSyncService)
      throws SessionAccessException, SyncException {
    backendSyncService.refreshAll();
  }

  public static void invokeSyncFinal(BackendSyncService backendSyncService)
      throws SessionAccessException, SyncException {
    backendSyncService.syncFinal();
  }

  public static void invokeResetAll(BackendSyncService backendSyncService)
      throws SessionAccessException, SyncException {
    backendSyncService.resetAll();
  }

  public static void invokeStartSync(BackendSyncService backendSyncService) {
    backendSyncService.startSync();
  }

  @Override
  public void onCreate() {
    if (AppConfig.debugMode) {
      Log.d(TAG, "onCreate");
    }
    if (AppConfig.debugMode) {
      Toast.makeText(this, "service created", Toast.LENGTH_SHORT).show();
    }
    // One background-priority thread, so queued requests run one at a time and off the main
    // thread.
    HandlerThread thread =
        new HandlerThread("BackendSyncService", android.os.Process.THREAD_PRIORITY_BACKGROUND);
    thread.start();
    looper = thread.getLooper();
    handler = new SyncHandler(this, looper);
  }


  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    if (AppConfig.debugMode) {
      Log.d(TAG, "Starting #" + startId + ": " + intent.getExtras());
    }
    Message msg = handler.obtainMessage();
    // startId and flags travel with the message. obj holds the intent extras and stays null when
    // the intent is null.
    msg.arg1 = startId;
    msg.arg2 = flags;
    if (intent != null) {
      msg.obj = intent.getExtras();
    }
    handler.sendMessage(msg);
    if (AppConfig.debugMode) {
      Log.d(TAG, "Sending: " + msg);
    }
    // If the process is killed, the service is not recreated unless start requests are still
    // pending, and queued messages are lost.
    return START_NOT_STICKY;
  }

  @Override
  public void onDestroy() {
    // Quitting drops messages that have not yet been handled.
    looper.quit();
    if (AppConfig.debugMode) {
      Toast.makeText(this, "service destroyed", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Start-only service, binding is not supported.
    return null;
  }


  private void syncPrimary() throws SessionAccessException, SyncException {
    ServiceLocator.getStore().syncPrimary(this);
  }

  /**
   * Each push step sends only dirty records and makes no store call when the list is empty.
   */
  private void pushFoodRecords() throws SessionAccessException, SyncException {
    List<FoodRecord> foodRecords = FoodRecordManager.getInstance().listDirty();
    if (foodRecords.size() > 0) {
      ServiceLocator.getStore().pushFoodRecords(foodRecords);
    }
  }

  private void syncSecondary() throws SessionAccessException, SyncException {
    ServiceLocator.getStore().syncSecondary(this);
  }

  private void pushExerciseRecords() throws SessionAccessException, SyncException {
    List<ExerciseRecord> exerciseRecords = ExerciseRecordManager.getInstance().findDirty();
    if (exerciseRecords.size() > 0) {
      ServiceLocator.getStore().pushExerciseRecords(exerciseRecords);
    }
  }

  private void pushHabitItems() throws SessionAccessException, SyncException {
    List<HabitItem> habitItems = HabitItemManager.getInstance().listDirty();
    if (habitItems.size() > 0) {
      ServiceLocator.getStore().pushHabitItems(habitItems);
    }
  }

  private void pushHabitRecords() throws SessionAccessException, SyncException {
    List<HabitRecord> habitRecords = HabitRecordStore.getInstance().findDirty();
    if (habitRecords.size() > 0) {
      ServiceLocator.getStore().pushHabitRecords(habitRecords);
    }
  }

  private void pushDiaries() throws SessionAccessException, SyncException {
    List<Diary> diaries = DiaryRepository.getInstance().getDirtyDiaries();
    if (diaries.size() > 0) {
      ServiceLocator.getStore().pushDiaries(diaries);
    }
  }

  private void pushMeasurements() throws SessionAccessException, SyncException {
    List<Measurement> measurements = MeasurementStore.getInstance().findDirty();
    if (measurements.size() > 0) {
      ServiceLocator.getStore().pushMeasurements(measurements);
    }
  }

  private void syncTertiary() throws SessionAccessException, SyncException {
    ServiceLocator.getStore().syncTertiary(this);
  }

  private void syncQuaternary() throws SessionAccessException, SyncException {
    ServiceLocator.getStore().syncQuaternary(this);
  }

  private void syncIfPending() throws SessionAccessException, SyncException {
    // Runs only when DeletedRepository has deleted records waiting.
    if (DeletedRepository.getInstance().getDeletedRecords().size() > 0) {
      ServiceLocator.getStore().syncPending(this);
    }
  }

  private void resetAll() throws SessionAccessException, SyncException {

    ApiService apiService = ServiceLocator.getStore();

    // The clears run in this order, and an exception from one skips the rest, including the
    // FoodManager steps, which run after the database clear.
    apiService.clearSession(this);
    apiService.clearPreferences(this);
    apiService.clearDatabase(this);
    apiService.clearPending(this);
    FoodManager.getInstance().purgeStaleSearchFoods();
    FoodManager.getInstance().migrateServerIds();
  }


  private void applyFlagA(boolean flag) throws SessionAccessException, SyncException {
    ServiceLocator.getStore().applyFlagA(this, flag);
  }

  private void syncAndClear() throws SessionAccessException, SyncException {
    // Local data is reset before syncData. If the reset throws, no sync happens.
    ServiceLocator.getStore().resetLocalData(this);
    ServiceLocator.getStore().syncData(this, false);
  }

  private void refreshAll() throws SessionAccessException, SyncException {
    // The cache refresh with a null argument runs before refreshAll.
    ServiceLocator.getStore().refreshCache(this, null);
    ServiceLocator.getStore().refreshAll(this);
  }

  private void syncBroad() throws SessionAccessException, SyncException {
    ServiceLocator.getStore().syncBroad(this);
  }

  private void applyFlagB(boolean flag) throws SessionAccessException, SyncException {
    ServiceLocator.getStore().applyFlagB(this, flag);
  }


  private void syncFinal() throws SessionAccessException, SyncException {
    ServiceLocator.getStore().syncFinal(this);
  }

  private void startSync() {
    ServiceLocator.getStore().startSync(this);
  }
}
