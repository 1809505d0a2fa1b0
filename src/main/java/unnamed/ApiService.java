/*
 * Declares the client's server operations: sync and fetch calls for habits, measurements, diaries,
 * food, exercise, shop orders and chats, plus account calls for sign-in, sign-up and password
 * recovery. Most sync methods report a login problem as AuthException and other failures as
 * ApiException. Several reads instead take a callback and return a FetchRequest or Future handle
 * that the caller keeps. Account and sign-in calls declare no checked exceptions and return their
 * outcome as a value.
 */
package unnamed;

import android.content.Context;

import com.elvirix.genie.domain.AdvertisingDto;
import com.elvirix.genie.domain.FoodSearchDto;
import com.elvirix.genie.domain.Profile;
import com.elvirix.genie.domain.ShopOrderResponseDto;
import com.elvirix.genie.domain.ShopPaymentDto;
import com.elvirix.genie.domain.UiMessage;
import com.elvirix.genie.service.OauthInfo;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

import java.util.Calendar;
import java.util.List;

public interface ApiService {

    /**
     * Asynchronous: the result is delivered to callback, and the returned request handle belongs
     * to the caller.
     */
    FetchRequest<CacheSnapshot> fetchCacheSnapshot(Context context, FetchCallback<CacheSnapshot> callback);

    /**
     * List overloads such as this one receive the records to push from the caller, while the
     * Context-only Since and Period variants get their data without such a list.
     */
    void syncHabitItems(List<HabitItem> habitItems) throws AuthException, ApiException;

    /**
     * The Calendar marks where the fetched period starts.
     */
    void fetchHabitItemsPeriod(Context context, Calendar from) throws AuthException, ApiException;

    void syncHabitItemsSince(Context context) throws AuthException, ApiException;

    void fetchHabitRecordsPeriod(Context context, Calendar since) throws AuthException, ApiException;

    void syncHabitRecordsSince(Context context) throws AuthException, ApiException;

    void syncHabitRecords(List<HabitRecord> habitRecords) throws AuthException, ApiException;

    void syncMeasurementsSince(Context context) throws AuthException, ApiException;

    void fetchMeasurementsPeriod(Context context, Calendar from) throws AuthException, ApiException;

    void fetchAssignmentsPeriod(Context context, Calendar since) throws AuthException, ApiException;

    void syncFoodRecords(List<FoodRecord> foodRecords) throws AuthException, ApiException;

    void syncMeasurements(List<Measurement> measures) throws AuthException, ApiException;

    void syncDiaries(List<Diary> dirtyDiaries) throws AuthException, ApiException;

    void syncDiariesSince(Context context) throws AuthException, ApiException;

    void fetchDiariesPeriod(Context context, Calendar from) throws AuthException, ApiException;

    void syncExerciseRecords(List<ExerciseRecord> exerciseRecords) throws AuthException, ApiException;

    FetchRequest<List<UserChat>> fetchUserChats(Context context, FetchCallback<List<UserChat>> callback);

    boolean hasUserChatEndTime(Context context);

    void syncAssignmentItems(Context context) throws AuthException, ApiException;

    void syncDeleteds(Context context) throws AuthException, ApiException;

    void syncFoods(Context context) throws AuthException, ApiException;

    void syncExercises(Context context) throws AuthException, ApiException;

    void syncFavorites(Context context) throws AuthException, ApiException;

    void syncUserSettings(Context context, boolean force) throws AuthException, ApiException;

    /**
     * registerDevice and launchDevice report success only as a boolean and declare no checked
     * exceptions, so failures must show up in the return value.
     */
    boolean registerDevice(Context context, String pushToken);

    boolean launchDevice(Context ctx);

    Profile fetchProfile(Context context) throws AuthException, ApiException;

    /**
     * authenticate, fbCheck, googleCheck and signUp take no Context and throw no checked
     * exceptions; their outcome comes back as OauthInfo or a UiMessage.
     */
    OauthInfo authenticate(String email, String password);

    UiMessage fbCheck(String userFbId, String userName, String userEmail, String userPassword, String appUuid);

    UiMessage googleCheck(String userName, String userEmail, String userPassword, String appUuid, String userFbId);

    /**
     * Unlike the other shop calls, this one returns nothing and hands either a result or an
     * exception to the callback's onCompleted.
     */
    void fetchShopOrders(Context context, FutureCallback<ShopOrderResponseDto> callback);

    void syncShopOrders(Context context) throws AuthException, ApiException;

    void syncShopProducts(Context context, boolean force) throws AuthException, ApiException;

    ShopPaymentDto createPayment(Context context, ShopOrder shopOrder) throws AuthException, ApiException;

    /**
     * The recovery flow uses three calls: recoverByEmail returns a string, verifyRecoveryCode
     * checks a code against a request id, and resetPassword takes that id, the code and the new
     * password.
     */
    Boolean resetPassword(Context context, String reqId, String recoveryCode, String newPassw) throws AuthException, ApiException;

    String recoverByEmail(Context context, String email) throws AuthException, ApiException;

    Boolean verifyRecoveryCode(Context context, String reqId, String recoveryCode) throws AuthException, ApiException;

    void pushProfile(Context context) throws AuthException, ApiException;

    void reportAdClick(Context context, long id);

    void syncUserChats(Context context) throws AuthException, ApiException;

    void syncRecordPhotos(Context context) throws AuthException, ApiException;

    FetchRequest<CacheResult> fetchFeed(Context context, FetchCallback<CacheResult> callback);

    UiMessage signUp(String userName, String userEmail, String userPassword, String fbId);

    boolean syncUserChatsPaged(Context context, boolean sync) throws AuthException, ApiException;

    Measurement[] fetchLatestMeasurements(Context context) throws AuthException, ApiException;

    void syncShopOrder(Context context, long orderId) throws AuthException, ApiException;

    /**
     * Exposes the HTTP Response wrapper, so callers can inspect the status as well as the parsed
     * AdvertisingDto.
     */
    Future<Response<AdvertisingDto>> fetchAdvertisements(Context context, int type, List<Integer> formats, FutureCallback<Response<AdvertisingDto>> callback);

    boolean checkFoodDuplicate(String name, String manufacturer) throws AuthException, ApiException;

    FetchRequest<List<StatisticRecord>> fetchStatistics(int window, FetchCallback<List<StatisticRecord>> callback);

    /**
     * fetchStatistics and searchFood are the only callback reads that take no Context.
     */
    FetchRequest<List<FoodItem>> searchFood(FoodSearchDto options, FetchCallback<List<FoodItem>> callback);

}
