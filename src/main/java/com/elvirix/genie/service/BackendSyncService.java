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
import unnamed.ExerciseRecordStore;
import unnamed.FoodManager;
import unnamed.FoodRecord;
import unnamed.FoodRecordManager;
import unnamed.HabitItem;
import unnamed.HabitItemManager;
import unnamed.HabitRecord;
import unnamed.HabitRecordStore;
import unnamed.Measurement;
import unnamed.MeasurementStore;
import unnamed.AuthService;
import unnamed.AuthException;
import unnamed.ApiException;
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
      throws AuthException, ApiException {
    backendSyncService.syncPrimary();
  }

  public static void invokeApplyFlagA(BackendSyncService backendSyncService, boolean userInitiated)
      throws AuthException, ApiException {
    backendSyncService.applyFlagA(userInitiated);
  }

  public static void invokeSyncIfPending(BackendSyncService backendSyncService)
      throws AuthException, ApiException {
    backendSyncService.syncIfPending();
  }

  public static void invokeApplyFlagB(BackendSyncService backendSyncService, boolean userInitiated)
      throws AuthException, ApiException {
    backendSyncService.applyFlagB(userInitiated);
  }

  public static void invokePushFoodRecords(BackendSyncService backendSyncService)
      throws AuthException, ApiException {
    backendSyncService.pushFoodRecords();
  }

  public static void invokeSyncBroad(BackendSyncService backendSyncService)
      throws AuthException, ApiException {
    backendSyncService.syncBroad();
  }

  public static void invokeSyncSecondary(BackendSyncService backendSyncService)
      throws AuthException, ApiException {
    backendSyncService.syncSecondary();
  }

  public static void invokePushExerciseRecords(BackendSyncService backendSyncService)
      throws AuthException, ApiException {
    backendSyncService.pushExerciseRecords();
  }

  public static void invokePushHabitItems(BackendSyncService backendSyncService)
      throws AuthException, ApiException {
    backendSyncService.pushHabitItems();
  }

  public static void invokePushHabitRecords(BackendSyncService backendSyncService)
      throws AuthException, ApiException {
    backendSyncService.pushHabitRecords();
  }

  public static void invokePushDiaries(BackendSyncService backendSyncService)
      throws AuthException, ApiException {
    backendSyncService.pushDiaries();
  }

  public static void invokePushMeasurements(BackendSyncService backendSyncService)
      throws AuthException, ApiException {
    backendSyncService.pushMeasurements();
  }

  public static void invokeSyncTertiary(BackendSyncService backendSyncService)
      throws AuthException, ApiException {
    backendSyncService.syncTertiary();
  }

  public static void invokeSyncQuaternary(BackendSyncService backendSyncService)
      throws AuthException, ApiException {
    backendSyncService.syncQuaternary();
  }

  public static void invokeSyncAndClear(BackendSyncService backendSyncService)
      throws AuthException, ApiException {
    backendSyncService.syncAndClear();
  }

  public static void invokeRefreshAll(BackendSyncService backendSyncService)
      throws AuthException, ApiException {
    backendSyncService.refreshAll();
  }

  public static void invokeSyncFinal(BackendSyncService backendSyncService)
      throws AuthException, ApiException {
    backendSyncService.syncFinal();
  }

  public static void invokeResetAll(BackendSyncService backendSyncService)
      throws AuthException, ApiException {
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


  private void syncPrimary() throws AuthException, ApiException {
    AuthService.getStore().syncFoods(this);
  }

  /**
   * Each push step sends only dirty records and makes no store call when the list is empty.
   */
  private void pushFoodRecords() throws AuthException, ApiException {
    List<FoodRecord> foodRecords = FoodRecordManager.getInstance().listDirty();
    if (foodRecords.size() > 0) {
      AuthService.getStore().syncFoodRecords(foodRecords);
    }
  }

  private void syncSecondary() throws AuthException, ApiException {
    AuthService.getStore().syncExercises(this);
  }

  private void pushExerciseRecords() throws AuthException, ApiException {
    List<ExerciseRecord> exerciseRecords = ExerciseRecordStore.getInstance().findDirty();
    if (exerciseRecords.size() > 0) {
      AuthService.getStore().syncExerciseRecords(exerciseRecords);
    }
  }

  private void pushHabitItems() throws AuthException, ApiException {
    List<HabitItem> habitItems = HabitItemManager.getInstance().listDirty();
    if (habitItems.size() > 0) {
      AuthService.getStore().syncHabitItems(habitItems);
    }
  }

  private void pushHabitRecords() throws AuthException, ApiException {
    List<HabitRecord> habitRecords = HabitRecordStore.getInstance().findDirty();
    if (habitRecords.size() > 0) {
      AuthService.getStore().syncHabitRecords(habitRecords);
    }
  }

  private void pushDiaries() throws AuthException, ApiException {
    List<Diary> diaries = DiaryRepository.getInstance().getDirtyDiaries();
    if (diaries.size() > 0) {
      AuthService.getStore().syncDiaries(diaries);
    }
  }

  private void pushMeasurements() throws AuthException, ApiException {
    List<Measurement> measurements = MeasurementStore.getInstance().findDirty();
    if (measurements.size() > 0) {
      AuthService.getStore().syncMeasurements(measurements);
    }
  }

  private void syncTertiary() throws AuthException, ApiException {
    AuthService.getStore().pushProfile(this);
  }

  private void syncQuaternary() throws AuthException, ApiException {
    AuthService.getStore().syncFavorites(this);
  }

  private void syncIfPending() throws AuthException, ApiException {
    // Runs only when DeletedRepository has deleted records waiting.
    if (DeletedRepository.getInstance().getDeletedRecords().size() > 0) {
      AuthService.getStore().syncDeleteds(this);
    }
  }

  private void resetAll() throws AuthException, ApiException {

    ApiService apiService = AuthService.getStore();

    // The clears run in this order, and an exception from one skips the rest, including the
    // FoodManager steps, which run after the database clear.
    apiService.syncHabitItemsSince(this);
    apiService.syncHabitRecordsSince(this);
    apiService.syncDiariesSince(this);
    apiService.syncMeasurementsSince(this);
    FoodManager.getInstance().purgeStaleSearchFoods();
    FoodManager.getInstance().migrateServerIds();
  }


  private void applyFlagA(boolean flag) throws AuthException, ApiException {
    AuthService.getStore().syncUserSettings(this, flag);
  }

  private void syncAndClear() throws AuthException, ApiException {
    // Local data is reset before syncData. If the reset throws, no sync happens.
    AuthService.getStore().syncUserChats(this);
    AuthService.getStore().syncUserChatsPaged(this, false);
  }

  private void refreshAll() throws AuthException, ApiException {
    // The cache refresh with a null argument runs before refreshAll.
    AuthService.getStore().fetchAssignmentsPeriod(this, null);
    AuthService.getStore().syncAssignmentItems(this);
  }

  private void syncBroad() throws AuthException, ApiException {
    AuthService.getStore().syncRecordPhotos(this);
  }

  private void applyFlagB(boolean flag) throws AuthException, ApiException {
    AuthService.getStore().syncShopProducts(this, flag);
  }


  private void syncFinal() throws AuthException, ApiException {
    AuthService.getStore().syncShopOrders(this);
  }

  private void startSync() {
    AuthService.getStore().launchDevice(this);
  }
}
