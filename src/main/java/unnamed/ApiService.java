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

    FetchRequest<CacheSnapshot> loadCacheSnapshot(Context context, FetchCallback<CacheSnapshot> callback);

    void syncHabitItems(List<HabitItem> habitItems) throws AuthException, ApiException;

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

    FetchRequest<List<UserChat>> loadUserChats(Context context, FetchCallback<List<UserChat>> callback);

    boolean hasUserChatEndTime(Context context);

    void syncAssignmentItems(Context context) throws AuthException, ApiException;

    void syncDeleteds(Context context) throws AuthException, ApiException;

    void syncFoods(Context context) throws AuthException, ApiException;

    void syncExercises(Context context) throws AuthException, ApiException;

    void syncFavorites(Context context) throws AuthException, ApiException;

    void syncUserSettings(Context context, boolean force) throws AuthException, ApiException;

    boolean registerDevice(Context context, String pushToken);

    boolean launchDevice(Context ctx);

    Profile fetchProfile(Context context) throws AuthException, ApiException;

    OauthInfo authenticate(String facebookToken, String oauthKey);

    UiMessage fbCheck(String userId, String email, String name, String gender, String locale);

    UiMessage googleCheck(String email, String name, String oauthKey, String accessToken, String version);

    void getShopOrders(Context context, ResultCallback<ShopOrderResponseDto> callback);

    void syncShopOrders(Context context) throws AuthException, ApiException;

    void syncShopProducts(Context context, boolean force) throws AuthException, ApiException;

    ShopPaymentDto submitPayment(Context context, ShopOrder shopOrder) throws AuthException, ApiException;

    Boolean resetPassword(Context context, String reqId, String recoveryCode, String newPassw) throws AuthException, ApiException;

    String recoverByEmail(Context context, String email) throws AuthException, ApiException;

    Boolean verifyRecoveryCode(Context context, String reqId, String recoveryCode) throws AuthException, ApiException;

    void pushProfile(Context context) throws AuthException, ApiException;

    void removeOlderThan(Context context, long offset);

    void syncUserChats(Context context) throws AuthException, ApiException;

    void syncData(Context context) throws AuthException, ApiException;

    FetchRequest<CacheResult> loadCacheResult(Context context, FetchCallback<CacheResult> callback);

    UiMessage signUp(String guestId, String email, String password, String displayName);

    boolean checkAndSync(Context context, boolean isReset) throws AuthException, ApiException;

    Measurement[] fetchLatestMeasurements(Context context) throws AuthException, ApiException;

    void syncShopProducts(Context context, long since) throws AuthException, ApiException;

    AdvertisingCall<ApiResponse<AdvertisingDto>> fetchAdvertising(Context context, int type, List<Integer> formats, ResultCallback<ApiResponse<AdvertisingDto>> callback);

    boolean checkFoodDuplicate(String name, String manufacturer) throws AuthException, ApiException;

    FetchRequest<List<StatisticRecord>> fetchStatistics(int window, FetchCallback<List<StatisticRecord>> callback);

    FetchRequest<List<FoodItem>> searchFood(FoodSearchDto options, FetchCallback<List<FoodItem>> callback);

}
