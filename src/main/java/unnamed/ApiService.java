package unnamed;

import android.content.Context;

import com.elvirix.genie.domain.AdvertisingDto;
import com.elvirix.genie.domain.FoodSearchDto;
import com.elvirix.genie.domain.Profile;
import com.elvirix.genie.domain.ShopOrderResponseDto;
import com.elvirix.genie.domain.ShopPaymentDto;
import com.elvirix.genie.domain.UiMessage;
import com.elvirix.genie.service.OauthInfo;

import java.util.Calendar;
import java.util.List;

public interface ApiService {

    FetchSession<CacheSnapshot> loadCacheSnapshot(Context context, SessionCallback<CacheSnapshot> callback);

    void syncHabitItems(List<HabitItem> habitItems) throws SessionAccessException, ApiException;

    void fetchHabitItemsPeriod(Context context, Calendar from) throws SessionAccessException, ApiException;

    void syncHabitItemsSince(Context context) throws SessionAccessException, ApiException;

    void fetchHabitRecordsPeriod(Context context, Calendar since) throws SessionAccessException, ApiException;

    void syncHabitRecordsSince(Context context) throws SessionAccessException, ApiException;

    void syncHabitRecords(List<HabitRecord> habitRecords) throws SessionAccessException, ApiException;

    void syncMeasurementsSince(Context context) throws SessionAccessException, ApiException;

    void fetchMeasurementsPeriod(Context context, Calendar from) throws SessionAccessException, ApiException;

    void fetchAssignmentsPeriod(Context context, Calendar since) throws SessionAccessException, ApiException;

    void syncFoodRecords(List<FoodRecord> foodRecords) throws SessionAccessException, ApiException;

    void syncMeasurements(List<Measurement> measures) throws SessionAccessException, ApiException;

    void syncDiaries(List<Diary> dirtyDiaries) throws SessionAccessException, ApiException;

    void syncDiariesSince(Context context) throws SessionAccessException, ApiException;

    void fetchDiariesPeriod(Context context, Calendar from) throws SessionAccessException, ApiException;

    void syncExerciseRecords(List<ExerciseRecord> exerciseRecords) throws SessionAccessException, ApiException;

    FetchSession<List<UserChat>> loadUserChats(Context context, SessionCallback<List<UserChat>> callback);

    boolean hasUserChatEndTime(Context context);

    void syncAssignmentItems(Context context) throws SessionAccessException, ApiException;

    void syncDeleteds(Context context) throws SessionAccessException, ApiException;

    void syncFoods(Context context) throws SessionAccessException, ApiException;

    void syncExercises(Context context) throws SessionAccessException, ApiException;

    void syncFavorites(Context context) throws SessionAccessException, ApiException;

    void syncUserSettings(Context context, boolean force) throws SessionAccessException, ApiException;

    boolean registerDevice(Context context, String pushToken);

    boolean launchDevice(Context ctx);

    Profile fetchProfile(Context context) throws SessionAccessException, ApiException;

    OauthInfo authenticate(String facebookToken, String oauthKey);

    UiMessage fbCheck(String userId, String email, String name, String gender, String locale);

    UiMessage googleCheck(String email, String name, String oauthKey, String accessToken, String version);

    void getShopOrders(Context context, ResultCallback<ShopOrderResponseDto> callback);

    void syncShopOrders(Context context) throws SessionAccessException, ApiException;

    void syncShopProducts(Context context, boolean force) throws SessionAccessException, ApiException;

    ShopPaymentDto submitPayment(Context context, ShopOrder shopOrder) throws SessionAccessException, ApiException;

    Boolean resetPassword(Context context, String reqId, String recoveryCode, String newPassw) throws SessionAccessException, ApiException;

    String recoverByEmail(Context context, String email) throws SessionAccessException, ApiException;

    Boolean verifyRecoveryCode(Context context, String reqId, String recoveryCode) throws SessionAccessException, ApiException;

    void pushProfile(Context context) throws SessionAccessException, ApiException;

    void removeOlderThan(Context context, long offset);

    void syncUserChats(Context context) throws SessionAccessException, ApiException;

    void syncData(Context context) throws SessionAccessException, ApiException;

    FetchSession<CacheResult> loadCacheResult(Context context, SessionCallback<CacheResult> callback);

    UiMessage signUp(String guestId, String email, String password, String displayName);

    boolean checkAndSync(Context context, boolean isReset) throws SessionAccessException, ApiException;

    Measurement[] fetchLatestMeasurements(Context context) throws SessionAccessException, ApiException;

    void syncShopProducts(Context context, long since) throws SessionAccessException, ApiException;

    AdvertisingCall<ApiResponse<AdvertisingDto>> fetchAdvertising(Context context, int type, List<Integer> formats, ResultCallback<ApiResponse<AdvertisingDto>> callback);

    boolean checkFoodDuplicate(String name, String manufacturer) throws SessionAccessException, ApiException;

    FetchSession<List<StatisticRecord>> fetchStatistics(int window, SessionCallback<List<StatisticRecord>> callback);

    FetchSession<List<FoodItem>> searchFood(FoodSearchDto options, SessionCallback<List<FoodItem>> callback);

}
