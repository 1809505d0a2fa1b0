/*
 * Acts as the app's single network client: it turns local records into DTOs, sends them to the
 * backend, and writes the server's answers back into the local stores. Most calls use a shared
 * RestClient that getInstance creates lazily and that blocks the calling thread. Device launch,
 * shop orders, ads and the shop category download instead use Ion requests built by createRequest.
 * Upload methods send dirty records in slices of twenty and match the replies by position.
 * Download methods page through time windows and keep their markers in the SyncDates preferences.
 * Spring client errors become AuthException when the message contains "401", and ApiException
 * otherwise.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.elvirix.genie.GenieApplication;
import com.elvirix.genie.domain.AdRequestDto;
import com.elvirix.genie.domain.AdvertisingDto;
import com.elvirix.genie.domain.AssignmentDto;
import com.elvirix.genie.domain.AssignmentItemDto;
import com.elvirix.genie.domain.AssignmentResponseDto;
import com.elvirix.genie.domain.DeletedDto;
import com.elvirix.genie.domain.DeviceDto;
import com.elvirix.genie.domain.DiaryDto;
import com.elvirix.genie.domain.DiaryResponseDto;
import com.elvirix.genie.domain.ExerciseDto;
import com.elvirix.genie.domain.ExerciseRecordDto;
import com.elvirix.genie.domain.ExerciseResponseDto;
import com.elvirix.genie.domain.FavoritesDto;
import com.elvirix.genie.domain.FetchPeriodRequestDto;
import com.elvirix.genie.domain.FetchRequestDto;
import com.elvirix.genie.domain.FoodDto;
import com.elvirix.genie.domain.FoodRecordDto;
import com.elvirix.genie.domain.FoodSearchDto;
import com.elvirix.genie.domain.HabitItemDto;
import com.elvirix.genie.domain.HabitItemResponseDto;
import com.elvirix.genie.domain.HabitRecordDto;
import com.elvirix.genie.domain.HabitRecordResponseDto;
import com.elvirix.genie.domain.MeasurementDto;
import com.elvirix.genie.domain.MeasurementResponseDto;
import com.elvirix.genie.domain.Profile;
import com.elvirix.genie.domain.ProfileDto;
import com.elvirix.genie.domain.ShopCategoryDto;
import com.elvirix.genie.domain.ShopCategoryResponseDto;
import com.elvirix.genie.domain.ShopOrderDto;
import com.elvirix.genie.domain.ShopOrderResponseDto;
import com.elvirix.genie.domain.ShopPaymentDto;
import com.elvirix.genie.domain.ShopProductDto;
import com.elvirix.genie.domain.ShopProductResponseDto;
import com.elvirix.genie.domain.SignUpDto;
import com.elvirix.genie.domain.UiMessage;
import com.elvirix.genie.domain.UploadUrlDto;
import com.elvirix.genie.domain.UserChatDto;
import com.elvirix.genie.domain.UserChatResponseDto;
import com.elvirix.genie.domain.UserRecoverDto;
import com.elvirix.genie.domain.UserSettingDto;
import com.elvirix.genie.service.OauthInfo;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestClientException;

/**
 * API 通讯 (网络层) 客户类 (单例)
 */
public class ApiClient implements ApiService {

    /**
     * Log tag. Every Log call in this class is guarded by AppConfig.debugMode, so release builds
     * write nothing under it.
     */
    private static final String TAG = ApiClient.class.getSimpleName();

    /**
     * Created when the class loads. Only its restClient field is filled in later, so handing out
     * the instance needs no lock.
     */
    private static final ApiClient INSTANCE = new ApiClient();
    /**
     * Volatile because of the double-checked locking in getInstance: without it, a second thread
     * could see a non-null reference before the RestClient behind it is fully published.
     */
    private volatile RestClient restClient;

    HostnameVerifier hostnameVerifier = new TrustedHostnameVerifier(this);

    /**
     * Private, so INSTANCE is the only object of this type.
     */
    private ApiClient() {

    }

    /**
     * The first caller binds the RestClient to AppConfig.apiHost, and every later caller reuses
     * it. Because this class never sets restClient back to null, a later change to apiHost has no
     * effect on requests made here. The static type returned is the ApiService interface.
     */
    static ApiService getInstance() {

        // The first check skips the lock once the client exists. The second check, inside the
        // lock, stops two threads that raced past the first check from both building a client.
        if (INSTANCE.restClient == null) {
            synchronized (INSTANCE) {
                if (INSTANCE.restClient == null) {
                    INSTANCE.restClient = RestClient.getInstance(AppConfig.apiHost);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Hands the credentials straight to RestClient.login. Whatever login throws passes through
     * unchanged: there is no 401 mapping here, unlike the sync methods.
     */
    @Override
    public OauthInfo authenticate(String email, String password) {
        OauthInfo oauthInfo = restClient.login(email, password);
        return oauthInfo;
    }

    /**
     * Has no try/catch, so a RestClientException reaches the caller as is. The UiMessage body is
     * returned without checks and may be null if the server sent no body.
     */
    @Override
    public UiMessage signUp(String userName, String userEmail, String userPassword, String fbId) {
        SignUpDto signUpDto = new SignUpDto();
        signUpDto.setUserEmail(userEmail);
        signUpDto.setUserName(userName);
        signUpDto.setUserPassword(userPassword);
        signUpDto.setUserFbId(fbId);
        // The RestClient.post arguments are, in order: the path relative to the API host, the
        // request body class, the body, and the expected response class. Every post call in this
        // class uses that order.
        ResponseEntity<UiMessage> responseEntity = restClient.post("/user/signup", SignUpDto.class, signUpDto, UiMessage.class);
        UiMessage uiMessage = responseEntity.getBody();
        return uiMessage;
    }

    /**
     * Sends the same SignUpDto as signUp, with the app UUID added, to /user/fbcheck. Errors
     * propagate unconverted.
     */
    @Override
    public UiMessage fbCheck(String userFbId, String userName, String userEmail, String userPassword, String appUuid) {
        SignUpDto signUpDto = new SignUpDto();
        signUpDto.setUserFbId(userFbId);
        signUpDto.setUserEmail(userEmail);
        signUpDto.setUserName(userName);
        signUpDto.setUserPassword(userPassword);
        signUpDto.setAppUuid(appUuid);
        ResponseEntity<UiMessage> responseEntity = restClient.post("/user/fbcheck", SignUpDto.class, signUpDto, UiMessage.class);
        UiMessage uiMessage = responseEntity.getBody();
        return uiMessage;
    }

    /**
     * The parameter order differs from fbCheck: the name and email come first and the third-party
     * id comes last. Callers must not pass arguments positionally by copying the fbCheck call.
     * Posts to /user/gpluscheck.
     */
    @Override
    public UiMessage googleCheck(String userName, String userEmail, String userPassword, String appUuid,String userFbId) {
        SignUpDto signUpDto = new SignUpDto();
        signUpDto.setUserEmail(userEmail);
        signUpDto.setUserName(userName);
        signUpDto.setUserPassword(userPassword);
        signUpDto.setAppUuid(appUuid);
        signUpDto.setUserFbId(userFbId);
        ResponseEntity<UiMessage> responseEntity = restClient.post("/user/gpluscheck", SignUpDto.class, signUpDto, UiMessage.class);
        UiMessage uiMessage = responseEntity.getBody();
        return uiMessage;
    }

    /**
     * Sends the full device description on every call. The response body is read as a String and
     * discarded. Only a RestClientException produces false; any other runtime failure, for example
     * while reading the screen size, is thrown to the caller.
     */
    @Override
    public boolean registerDevice(Context context, String registrationId) {
        try {
            DeviceDto deviceDto = new DeviceDto();
            deviceDto.installId = DeviceIdentity.installationId;
            // The same constant 1 is sent by launchDevice, so both endpoints receive the same
            // device type.
            deviceDto.deviceType = 1;
            deviceDto.deviceModel = android.os.Build.MODEL;
            deviceDto.platformVer = android.os.Build.VERSION.RELEASE;
            // The screen size is sent as width "x" height. A 1080 by 1920 point becomes
            // "1080x1920".
            Point pt = ImageUtils.getScreenSize(context, new Point());
            deviceDto.screenSize = pt.x + "x" + pt.y;
            deviceDto.regId = registrationId;
            deviceDto.appVerName = AppUtils.getVersionName(context);
            deviceDto.appVerCode = AppUtils.getVersionCode(context);
            deviceDto.timezone = TimeZone.getDefault().getID();
            deviceDto.locale = Locale.getDefault().toString();
            deviceDto.country = AppUtils.getCountryCode2(context);
            // 执行请求
            restClient.post("/device/register",
                    DeviceDto.class, deviceDto, String.class);
            return true;
        } catch (RestClientException e) {
            return false;
        }
    }

    /**
     * Reports an app start. Starts less than five minutes apart are ignored unless in debug mode.
     * The call waits on an Ion request and returns true only when the server's reply was not a 401
     * and the send time was stored.
     */
    @Override
    public boolean launchDevice(Context context) {
        try {
            final SharedPreferences prefs = SyncDates.getPrefs(context);
            // The default of 0 makes the very first call pass the five-minute check. It also lands
            // on a different Julian day from now, so the first launch always sends the full device
            // details.
            long lastTime = prefs.getLong("last_device_launch", 0L);
            long nowTime = System.currentTimeMillis();
            // 如果两次 launch 间隔小于 5 分钟, 则不作为一次新的 launch 处理
            if (!AppConfig.debugMode && nowTime - lastTime < 5 * 60 * 1000L)
                return false;
            // Only installId and deviceType are always sent. The other fields are filled in only
            // when the day changed. For example, a last launch at 23:58 and a new one at 00:04 are
            // six minutes apart, which passes the throttle, and their Julian day numbers differ,
            // so the full details go out.
            DeviceDto deviceDto = new DeviceDto();
            deviceDto.installId = DeviceIdentity.installationId;
            deviceDto.deviceType = 1;
            // 最后发送日期与当前日期不在同一天时发送重要信息
            if (AppConfig.debugMode ||
                    JulianDateUtils.julianDayFromMillis(lastTime) != JulianDateUtils.julianDayFromMillis(nowTime)) {
                deviceDto.deviceModel = android.os.Build.MODEL;
                deviceDto.platformVer = android.os.Build.VERSION.RELEASE;
                Point pt = ImageUtils.getScreenSize(context, new Point());
                deviceDto.screenSize = pt.x + "x" + pt.y;
                deviceDto.appVerName = AppUtils.getVersionName(context);
                deviceDto.appVerCode = AppUtils.getVersionCode(context);
                deviceDto.timezone = TimeZone.getDefault().getID();
                deviceDto.locale = Locale.getDefault().toString();
                deviceDto.country = AppUtils.getCountryCode2(context);
            }
            // 等待服务返回, 不取返回值
            Response<String> response = this.createRequest(context, "/device/launch").setJsonObjectBody(deviceDto)
                    .asString()
                    .withResponse()
                    .get();
            // A 401 logs the user out and returns false without saving the time, so the next
            // launch is not throttled and tries again at once. Other status codes count as success
            // and fall through to saving the time.
            if (response.getHeaders() != null && response.getHeaders().getResponseCode() == 401) {
                // 登录信息无效
                AccountUtils.logout(context);
                return false;
            }

            // 保存最后发送时间
            prefs.edit().putLong("last_device_launch", nowTime).apply();
            // Reached only after the timestamp edit was queued with apply(), which writes
            // asynchronously.
            return true;
        } catch (HttpClientErrorException hcee) {
            // Keeps the same rule as the Ion status check above: an unauthorized reply clears the
            // account through AccountUtils.logout. Other client errors in this branch are
            // swallowed and end in false.
            if (hcee.getStatusCode() == HttpStatus.UNAUTHORIZED) {
                // 登录信息无效
                AccountUtils.logout(context);
            }
        } catch (RestClientException e) {
            // RestClientException and InterruptedException are only logged under the "bapi"
            // category, and the method then returns false.
            Analytics.logError("bapi", "launchDevice", e);
        } catch (InterruptedException e) {
            // The interrupt is logged but the thread's interrupt flag is not restored here.
            Analytics.logError("bapi", "launchDevice", e);
        } catch (ExecutionException e) {
            // ignore network error
            if (!(e.getCause() instanceof UnknownHostException))
                Analytics.logError("bapi", "launchDevice", e);
        }
        // Every caught failure path ends here, so callers only ever see false for any error.
        return false;
    }

    /**
     * Returns at once with a FoodSearchSession that holds the query, the shared RestClient and the
     * callback. The search itself and the callback delivery happen inside that session. In debug
     * mode the query is only logged here.
     */
    @Override
    public FetchRequest<List<FoodItem>> searchFood(final FoodSearchDto query, FetchCallback<List<FoodItem>> callback) {
        if (AppConfig.debugMode)
            Log.i(TAG, "food query=" + query);
        return new FoodSearchSession(query, restClient, callback);
    }

    /**
     * Returns true when the brand and name already exist among the user's own foods, or when the
     * server reports at least one match. In the server case, the first match is also saved locally
     * as a synced food.
     */
    @Override
    public boolean checkFoodDuplicate(String brand, String name) throws AuthException, ApiException {
        try {
            // The local check comes first, so a known food never costs a network round trip.
            if (FoodManager.getInstance().hasMyFood(brand, name))
                return true;

            // 执行请求
            FoodDto dto = new FoodDto();
            dto.brand = brand;
            dto.name = name;
            // The DTO carries only brand and name, so the server's duplicate check can see nothing
            // else.
            ResponseEntity<FoodDto[]> response = restClient.post("/foods/dupCheck",
                    FoodDto.class, dto, FoodDto[].class);
            // check if not empty
            FoodDto[] items = response.getBody();
            // A missing body and an empty array are treated the same: no duplicate.
            if (items == null || items.length <=0)
                return false;

            // 进入数据库
            FoodItem item = DtoMapper.fillFoodEntity(items[0], null);
            FoodManager.getInstance().markSynced(item);

        } catch (RestClientException e) {
            // A 401 is detected by its text in the exception message and turned into
            // AuthException. Every other client error becomes ApiException. The same rule
            // is used throughout this class.
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        }
        return true;
    }

    /**
     * Hands the context, the shared RestClient and the callback to a CacheSyncLoader, which
     * performs the fetch itself. The returned FetchRequest is that loader.
     */
    @Override
    public FetchRequest<CacheSnapshot> fetchCacheSnapshot(Context context, FetchCallback<CacheSnapshot> callback) {
        return new CacheSyncLoader(context, restClient, callback);
    }

    /**
     * Same pattern as fetchCacheSnapshot, but with a FeedSession producing a CacheResult.
     */
    @Override
    public FetchRequest<CacheResult> fetchFeed(Context context, FetchCallback<CacheResult> callback) {
        return new FeedSession(context, restClient, callback);
    }

    /**
     * 同步食谱相关照片
     */
    @Override
    public void syncRecordPhotos(Context context) throws AuthException, ApiException {
        // Works in two phases, first the food records and then the exercise records. Each phase
        // uploads photos one by one inside its store's batch. A store sync starts only when at
        // least one upload in that phase succeeded. A RestClientException or another IOException
        // from uploadPhoto aborts the rest of the run.
        try {
            // 从缓存恢复状态
            final FoodRecordManager recordManager = FoodRecordManager.getInstance();
            final ExerciseRecordStore exerciseRecordManager = ExerciseRecordStore.getInstance();

            // Food and exercise records keep a local photo URI in their photo. After upload it
            // holds the web URL instead.
            List<FoodRecord> recordList = recordManager.listRecentPhotos();
            List<ExerciseRecord> recordList2 = exerciseRecordManager.findRecentWithPhotos();
            // Returns early only when both lists are empty. If either list has entries, both
            // phases run, and the empty one simply loops zero times.
            if (recordList.size() == 0 && recordList2.size() == 0)
                return; // nothing to change

            // Tracks whether any food photo upload succeeded. It is reset before the exercise
            // phase so each store decides on its own whether to sync.
            boolean hasChanges = false;
            try {
                // The batch is ended in finally, so an IOException thrown by uploadPhoto mid-loop
                // still closes the food store's batch before the outer catch turns it into
                // ApiException.
                recordManager.startBatch();
                for (FoodRecord foodRecord : recordList) {
                    try {
                        // The stored photo string is parsed as a URI and resolved to a file path.
                        // A null path means the URI could not be mapped to a file.
                        String filePath = ImageUtils.getRealPathFromUri(context, Uri.parse(foodRecord.getPhoto()));
                        // An unresolvable photo is logged, cleared to "" and marked dirty instead
                        // of modified. hasChanges is left alone, so this case by itself never
                        // starts a sync.
                        if (filePath == null) {
                            Analytics.logErrorMessage("bapi", "sp#null", foodRecord.getPhoto());
                            foodRecord.setPhoto("");
                            FoodRecordManager.getInstance().markDirty(foodRecord);
                            continue;
                        }
                        // Returns null when the upload finished with a non-200 status. In that
                        // case the record keeps its local URI and nothing is marked.
                        String webUrl = uploadPhoto(filePath);
                        if (webUrl != null) {
                            foodRecord.setPhoto(webUrl);
                            recordManager.markModified(foodRecord);
                            hasChanges = true;
                        }
                    } catch (FileNotFoundException e) {
                        foodRecord.setPhoto("");
                        FoodRecordManager.getInstance().markDirty(foodRecord);
                    }
                }
            } finally {
                recordManager.endBatch();
            }

            // The food store's sync starts before any exercise photo is uploaded.
            if (hasChanges)
                recordManager.startSync(context);

            hasChanges = false;

            try {
                exerciseRecordManager.startBatch();
                for (ExerciseRecord exerciseRecord : recordList2) {
                    try {

                        // Same steps as the food loop, but the exercise store uses flagDirty and
                        // touch in place of markDirty and markModified.
                        String filePath = ImageUtils.getRealPathFromUri(context, Uri.parse(exerciseRecord.getPhoto()));
                        if (filePath == null) {
                            Analytics.logErrorMessage("bapi", "sp#null", exerciseRecord.getPhoto());
                            exerciseRecord.setPhoto("");
                            ExerciseRecordStore.getInstance().flagDirty(exerciseRecord);
                            continue;
                        }
                        String webUrl = uploadPhoto(filePath);
                        if (webUrl != null) {
                            exerciseRecord.setPhoto(webUrl);
                            exerciseRecordManager.touch(exerciseRecord);
                            hasChanges = true;
                        }
                    } catch (FileNotFoundException e) {
                        // The missing file is logged with its stored URI before the photo is
                        // cleared.
                        Analytics.logErrorMessage("bapi", "sp#fnf", exerciseRecord.getPhoto());
                        exerciseRecord.setPhoto("");
                        ExerciseRecordStore.getInstance().flagDirty(exerciseRecord);
                    }
                }
            } finally {
                exerciseRecordManager.endBatch();
            }

            // Started only if at least one exercise photo became a web URL.
            if (hasChanges)
                exerciseRecordManager.startSync(context);

        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        } catch (IOException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Uploads in two steps. First it asks /photos/getUploadUrl for a target, passing the content
     * type and the file's MD5. If the reply has no putUrl, the server's getUrl is returned without
     * sending any bytes. Otherwise the file is PUT to putUrl, and getUrl is returned only on HTTP
     * 200; any other status gives null. I/O errors are thrown to the caller.
     */
    public String uploadPhoto(String filePath) throws IOException {
        HttpURLConnection urlConnection = null;
        try {
            File photo = new File(filePath);
            // Guessed from the file name's extension only. For example, "x.jpg" gives
            // "image/jpeg". The same value is sent as the "type" parameter and as the PUT
            // Content-Type.
            String contentType = URLConnection.guessContentTypeFromName(filePath);
            // The hash is computed over a separate stream opened on the same file, so the whole
            // file is read once here and again for the upload.
            String md5 = AppUtils.md5Hex(new FileInputStream(photo));
            Map<String, String> params = new HashMap<>(2);
            params.put("type", contentType);
            params.put("md5", md5);
            ResponseEntity<UploadUrlDto> response = this.restClient.getWithParams("/photos/getUploadUrl", params, UploadUrlDto.class);
            UploadUrlDto dto = response.getBody();
            // A reply without putUrl means the server needs no upload for this content type and
            // hash, and its getUrl is returned straight away.
            if (dto.putUrl == null)
                return dto.getUrl;
            URL uploadUrl = new URL(dto.putUrl);
            // HttpURLConnection is used here because the PUT goes to whatever absolute URL the
            // server returned, not through the RestClient's base URL.
            urlConnection = (HttpURLConnection) uploadUrl.openConnection();
            // The hostname verifier is set only on this upload connection (when it is https).
            if (urlConnection instanceof HttpsURLConnection)
                ((HttpsURLConnection) urlConnection).setHostnameVerifier(hostnameVerifier);
            // 设置数据流模式
            urlConnection.setDoOutput(true);
            // PUT together with setDoOutput makes the connection send a request body.
            urlConnection.setRequestMethod("PUT");
            urlConnection.setRequestProperty("Content-Type", contentType);
            // Fixed-length mode sends Content-Length equal to the file size and streams without
            // buffering. The loop below must therefore write exactly that many bytes.
            urlConnection.setFixedLengthStreamingMode((int) photo.length());
            // Connecting before getOutputStream makes the headers, including the length, go out
            // first.
            urlConnection.connect();

            // 写入数据流
            final int byteCount = 4096;
            OutputStream out = urlConnection.getOutputStream();
            FileInputStream in = new FileInputStream(photo);
            try {
                byte[] buf = new byte[byteCount];
                int len;
                while ((len = in.read(buf)) != -1) {
                    // Only the len bytes actually read are written, so the last partial chunk does
                    // not send stale buffer contents.
                    out.write(buf, 0, len);
                }
            } finally {
                try {
                    // Closing the output stream finishes the request body. Close errors are
                    // swallowed so the response code can still be read.
                    in.close();
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }

            // 获取返回
            if (HttpURLConnection.HTTP_OK == urlConnection.getResponseCode()) {
                // The caller gets getUrl from the first step, not the PUT target, and stores it in
                // place of the local URI.
                return dto.getUrl;
            } else {
                return null;
            }
        } finally {
            // Disconnect runs on every path, including the early getUrl return, where
            // urlConnection is still null and is skipped.
            if (urlConnection != null)
                urlConnection.disconnect();
        }
    }

    /**
     * 同步饮食记录
     */
    @Override
    public void syncFoodRecords(List<FoodRecord> recordList) throws AuthException, ApiException {
        // Records are sent in slices of at most 20. For example, 45 records become the slices
        // [0,20), [20,40) and [40,45), which is three posts.
        final int batchSize = 20;
        // One list is reused for every slice and cleared before each one.
        final List<FoodRecordDto> dtoList = new ArrayList<>(batchSize);
        int fromIndex = 0;
        int dataSize;
        // 从缓存恢复状态
        final FoodRecordManager recordManager = FoodRecordManager.getInstance();

        try {
            dataSize = recordList.size();
            if (AppConfig.debugMode)
                Log.d(TAG, "size=" + dataSize);
            // An empty list returns before any request. The finally block still runs endBatch.
            if (dataSize == 0)
                return; // nothing to change

            for (;;) {

                // toIndex is capped at dataSize, so the last slice can be shorter than 20.
                int toIndex = fromIndex + batchSize;
                if (toIndex > dataSize) {
                    toIndex = dataSize;
                }

                // push
                dtoList.clear();
                for (int i = fromIndex; i < toIndex; i++) {
                    dtoList.add(DtoMapper.toFoodRecordDto(recordList.get(i)));
                }
                // The reply must be an array in the same order as the sent slice and at least as
                // long, because each result is paired with its record by position alone.
                ResponseEntity<FoodRecordDto[]> response = restClient.post("/foodrecords/sync",
                        FoodRecordDto[].class, dtoList.toArray(new FoodRecordDto[dtoList.size()]), FoodRecordDto[].class);
                FoodRecordDto[] result = response.getBody();

                // recover
                recordManager.startBatch();
                for (int i = fromIndex; i < toIndex; i++) {
                    // The position in the reply is the offset within the slice. With fromIndex 20
                    // and i 23, result[3] belongs to recordList.get(23).
                    FoodRecordDto dto = result[i - fromIndex];
                    if (AppConfig.debugMode)
                        Log.d(TAG, dto.toString());
                    FoodRecord item = recordList.get(i);

                    // The server's modification stamp and id are copied onto the local record
                    // before it is marked synced, so the next upload carries the server id.
                    item.setLastModified(dto.lastModified);
                    item.setServerId(dto.id);
                    recordManager.markSynced(item);
                }
                recordManager.endBatch();

                // next
                if (toIndex >= dataSize)
                    break;
                // The next slice starts where this one ended, so no record is sent twice or
                // skipped.
                fromIndex = toIndex;
            }
        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        } finally {
            // Ends the batch even when a post or the mapping threw between startBatch and the
            // batch's own end.
            recordManager.endBatch();
        }
    }

    /**
     * 同步运动消耗
     */
    @Override
    public void syncExerciseRecords(List<ExerciseRecord> recordList) throws AuthException, ApiException {
        // Same slicing as syncFoodRecords, against the exercise record store and
        // /exerciserecords/sync. Server ids and stamps are matched by position.
        final int batchSize = 20;
        final List<ExerciseRecordDto> dtoList = new ArrayList<>(batchSize);
        int fromIndex = 0;
        int dataSize;
        // 从缓存恢复状态
        final ExerciseRecordStore recordManager = ExerciseRecordStore.getInstance();

        try {
            dataSize = recordList.size();
            if (AppConfig.debugMode)
                Log.d(TAG, "size=" + dataSize);
            if (dataSize == 0)
                return; // nothing to change

            for (;;) {

                int toIndex = fromIndex + batchSize;
                if (toIndex > dataSize) {
                    toIndex = dataSize;
                }

                // push
                dtoList.clear();
                for (int i = fromIndex; i < toIndex; i++) {
                    dtoList.add(DtoMapper.toExerciseRecordDto(recordList.get(i)));
                }
                // As with food records, the reply array must follow the order of the sent slice.
                ResponseEntity<ExerciseRecordDto[]> response = restClient.post("/exerciserecords/sync",
                        ExerciseRecordDto[].class, dtoList.toArray(new ExerciseRecordDto[dtoList.size()]), ExerciseRecordDto[].class);
                ExerciseRecordDto[] result = response.getBody();

                // recover
                recordManager.startBatch();
                for (int i = fromIndex; i < toIndex; i++) {
                    // result[i - fromIndex] pairs the i-th record with the reply at its slice
                    // offset.
                    ExerciseRecordDto dto = result[i - fromIndex];
                    if (AppConfig.debugMode)
                        Log.d(TAG, dto.toString());
                    ExerciseRecord item = recordList.get(i);
                    item.setLastModified(dto.lastModified);
                    item.setServerId(dto.id);
                    recordManager.markSynced(item);
                }
                recordManager.endBatch();

                // next
                if (toIndex >= dataSize) {
                    recordManager.endBatch();
                    break;
                }
                fromIndex = toIndex;
            }
        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        } finally {
            recordManager.endBatch();
        }
    }

    /**
     * 同步习惯条目
     */
    @Override
    public void syncHabitItems(List<HabitItem> itemList) throws AuthException, ApiException {
        // Sends habit items in slices of 20. For items uploaded for the first time, the server id
        // is also pushed down into their habit records. The item store and the record store are
        // batched together for each slice.
        final int batchSize = 20;
        int fromIndex = 0;
        int dataSize;
        // 从缓存恢复状态
        final HabitItemManager itemManager = HabitItemManager.getInstance();
        final HabitRecordStore recordStore = HabitRecordStore.getInstance();
        // Reused for each slice, like the DTO lists of the other sync methods.
        final List<HabitItemDto> dtoList = new ArrayList<>(batchSize);

        try {
            dataSize = itemList.size();
            if (AppConfig.debugMode)
                Log.d(TAG, "size=" + dataSize);
            if (dataSize == 0)
                return; // nothing to change

            for (;;) {

                int toIndex = fromIndex + batchSize;
                if (toIndex > dataSize) {
                    toIndex = dataSize;
                }

                // push
                dtoList.clear();
                for (int i = fromIndex; i < toIndex; i++) {
                    dtoList.add(DtoMapper.toHabitItemDto(itemList.get(i)));
                }
                // The reply is matched to itemList by position within the slice.
                ResponseEntity<HabitItemDto[]> response = restClient.post("/habititems/sync",
                        HabitItemDto[].class, dtoList.toArray(new HabitItemDto[dtoList.size()]), HabitItemDto[].class);
                HabitItemDto[] result = response.getBody();

                // recover
                itemManager.startBatch();
                // Both stores are opened so that item updates and the re-pointed records are
                // committed in the same step.
                recordStore.startBatch();
                for (int i = fromIndex; i < toIndex; i++) {
                    // Slice offset lookup. The second slice, with fromIndex 20, reads result[0]
                    // for itemList.get(20).
                    HabitItemDto dto = result[i - fromIndex];
                    if (AppConfig.debugMode)
                        Log.d(TAG, dto.toString());
                    HabitItem item = itemList.get(i);

                    // The modification stamp is always refreshed, even for items that already had
                    // a server id.
                    item.setLastModified(dto.lastModified);
                    // The server id is taken only on an item's first upload (no server id yet).
                    // Its records are then re-pointed at that id and saved, so they refer to the
                    // server's item.
                    if (item.getServerId() == null) {
                        item.setServerId(dto.id);
                        // we need to fix its records, too
                        List<HabitRecord> records = item.getRecords();
                        // Runs only inside the first-upload branch, so records of already-known
                        // items are never rewritten here.
                        for (HabitRecord record : records) {
                            record.setHabitItemServerId(dto.id);
                        }
                        // Saved through the record store's open batch.
                        recordStore.saveAll(records);
                    }

                    // Marked synced whether or not this was its first upload.
                    itemManager.markSynced(item);
                }
                // The item batch is ended before the record batch, in the same order they are
                // ended in finally.
                itemManager.endBatch();
                recordStore.endBatch();

                // next
                if (toIndex >= dataSize)
                    break;
                fromIndex = toIndex;
            }
        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        } finally {
			// Both batches are ended on every exit, including the early return for an empty list.
			itemManager.endBatch();
			recordStore.endBatch();
        }
    }

    /**
     * Runs the backward fetch only while "habit_item_start_date" is absent. fetchHabitItemsPeriod
     * writes that key after its first page, so this call fetches history at most once.
     */
    @Override
    public void syncHabitItemsSince(Context context) throws AuthException, ApiException {
        final SharedPreferences prefs = SyncDates.getPrefs(context);
        if (prefs.contains("habit_item_start_date")) // 已经同步过
            return;

        final Calendar calendar = Calendar.getInstance();
        // Six days back from today gives seven calendar days counting today. If today is the 10th,
        // firstDay is the 4th at the current time of day.
        calendar.add(Calendar.DAY_OF_MONTH, -6); // 最多返回一周内的数据

        fetchHabitItemsPeriod(context, calendar);
    }

    /**
     * Post/ 服务分页, 客户端会自动向前跳页
     */
    @Override
    public void fetchHabitItemsPeriod(Context context, Calendar firstDay) throws AuthException, ApiException {
        // Walks backwards in seven-day windows, starting from the stored start date, until the
        // window end is no later than firstDay. Each page inserts items whose server id is not yet
        // known locally and saves the new start date. The retry counter allows at most 14
        // requests: values 0 through 13 pass the check, and the fifteenth pass breaks.
        int retry = 0;
        try {
            FetchPeriodRequestDto futureRequest = new FetchPeriodRequestDto();
            // Converted to UTC millis so it can be compared with the request's endTime.
            long firstDayUtc = JulianDateUtils.toUtcMillis(firstDay);
            // The first window ends at the start date that SyncDates reports for habit items.
            // Later windows end one day before the previous window's start.
            futureRequest.endTime = SyncDates.getHabitItemStartDate(context);
            // This calendar is moved backwards in place by each loop pass and drives both window
            // bounds.
            Calendar startDate = JulianDateUtils.toUtcCalendar(futureRequest.endTime);
            while (firstDayUtc < futureRequest.endTime) {
                if (retry++ >= 14) break;

                // 默认每个查询一周的事项
                startDate.add(Calendar.DAY_OF_MONTH, -6);
                // If endTime falls on the 20th, the window starts on the 14th. After the page, the
                // calendar moves to the 13th for the next endTime, so the next window is the 7th
                // to the 13th, with no gap and no overlap.
                futureRequest.startTime = JulianDateUtils.toUtcMillis(startDate);

                ResponseEntity<HabitItemResponseDto> responseEntity =
                        restClient.post("/habititems", FetchPeriodRequestDto.class,
                                futureRequest, HabitItemResponseDto.class);
                HabitItemResponseDto dto = responseEntity.getBody();

                // A null data list stops paging without updating the stored start date.
                if (dto.data == null) break;
                // local
                HabitItemManager manager = HabitItemManager.getInstance();
                try {
                    manager.startBatch();
                    for (HabitItemDto itemDto : dto.data) {
                        // Items already known by server id are left untouched. Only unknown ones
                        // are mapped and saved as synced.
                        HabitItem item = manager.findByServerId(itemDto.id.longValue());
                        if (item == null) {
                            item = DtoMapper.fillHabitItemEntity(itemDto, null);
                            manager.markSynced(item);
                        }
                    }
                } finally {
                    manager.endBatch();
                }

                final SharedPreferences prefs = SyncDates.getPrefs(context);
                // Written after each page, so the date reached so far is kept even if a later page
                // fails.
                prefs.edit()
                        .putLong("habit_item_start_date", futureRequest.startTime)
                        .apply();

                // 前推一天
                startDate.add(Calendar.DAY_OF_MONTH, -1);
                // The next window ends one day before this window's start.
                futureRequest.endTime = JulianDateUtils.toUtcMillis(startDate);
            }

        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * 同步习惯记录
     */
    @Override
    public void syncHabitRecords(List<HabitRecord> recordList) throws AuthException, ApiException {
        // Same slicing as the other record uploads, posting habit records to
        // /habititems/records/sync and copying ids and stamps back by position.
        final int batchSize = 20;
        int fromIndex = 0;
        int dataSize;
        // 从缓存恢复状态
        final HabitRecordStore recordStore = HabitRecordStore.getInstance();
        final List<HabitRecordDto> dtoList = new ArrayList<>(batchSize);

        try {
            dataSize = recordList.size();
            if (AppConfig.debugMode)
                Log.d(TAG, "size=" + dataSize);
            if (dataSize == 0)
                return; // nothing to change

            for (;;) {

                int toIndex = fromIndex + batchSize;
                if (toIndex > dataSize) {
                    toIndex = dataSize;
                }

                // push
                dtoList.clear();
                for (int i = fromIndex; i < toIndex; i++) {
                    dtoList.add(DtoMapper.toHabitRecordDto(recordList.get(i)));
                }
                // The reply must follow the order of the sent slice.
                ResponseEntity<HabitRecordDto[]> response = restClient.post("/habititems/records/sync",
                        HabitRecordDto[].class, dtoList.toArray(new HabitRecordDto[dtoList.size()]), HabitRecordDto[].class);
                HabitRecordDto[] result = response.getBody();

                // recover
                recordStore.startBatch();
                for (int i = fromIndex; i < toIndex; i++) {
                    // Offset within the slice, as in the other batch uploads.
                    HabitRecordDto dto = result[i - fromIndex];
                    if (AppConfig.debugMode)
                        Log.d(TAG, dto.toString());
                    HabitRecord item = recordList.get(i);

                    item.setLastModified(dto.lastModified);
                    item.setServerId(dto.id);

                    recordStore.markSynced(item);
                }
                recordStore.endBatch();

                // next
                if (toIndex >= dataSize)
                    break;
                fromIndex = toIndex;
            }
        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        } finally {
			// Closes the record store's batch on every exit path.
			recordStore.endBatch();
        }
    }

    /**
     * Runs the backward habit-record fetch only while "habit_record_start_date" has never been
     * written. The window reaches back to six days before today.
     */
    @Override
    public void syncHabitRecordsSince(Context context) throws AuthException, ApiException {
        final SharedPreferences prefs = SyncDates.getPrefs(context);
        if (prefs.contains("habit_record_start_date")) // 已经同步过
            return;

        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -6); // 最多返回一周内的数据

        fetchHabitRecordsPeriod(context, calendar);
    }

    /**
     * Post/ 服务分页, 客户端会自动向前跳页
     */
    @Override
    public void fetchHabitRecordsPeriod(Context context, Calendar firstDay) throws AuthException, ApiException {
        // Same backward weekly paging as fetchHabitItemsPeriod, over /habititems/records, capped
        // at 14 requests. Records whose server id is already known locally are skipped.
        int retry = 0;
        try {
            FetchPeriodRequestDto futureRequest = new FetchPeriodRequestDto();
            long firstDayUtc = JulianDateUtils.toUtcMillis(firstDay);
            futureRequest.endTime = SyncDates.getHabitRecordStartDate(context);
            // The window bounds come from SyncDates.getHabitRecordStartDate and move back one week
            // plus one day per page.
            Calendar startDate = JulianDateUtils.toUtcCalendar(futureRequest.endTime);
            while (firstDayUtc < futureRequest.endTime) {
                if (retry++ >= 14) break;

                // 默认每个查询一周的事项
                startDate.add(Calendar.DAY_OF_MONTH, -6);
                futureRequest.startTime = JulianDateUtils.toUtcMillis(startDate);

                ResponseEntity<HabitRecordResponseDto> responseEntity =
                        restClient.post("/habititems/records", FetchPeriodRequestDto.class,
                                futureRequest, HabitRecordResponseDto.class);
                HabitRecordResponseDto dto = responseEntity.getBody();

                // A null data list ends the walk and leaves the stored start date at the last
                // completed page.
                if (dto.data == null) break;
                // local
                HabitRecordStore store = HabitRecordStore.getInstance();
                try {
                    store.startBatch();
                    for (HabitRecordDto rec : dto.data) {
                        // Only records with an unknown server id are mapped and saved.
                        if (store.findByServerId(rec.id.longValue()) == null) {
                            HabitRecord item = DtoMapper.fillHabitRecordEntity(rec, null);
                            store.markSynced(item);
                        }
                    }
                    store.fixLocalIds();
                } finally {
                    store.endBatch();
                }

                final SharedPreferences prefs = SyncDates.getPrefs(context);
                // Progress is stored per page under "habit_record_start_date".
                prefs.edit()
                        .putLong("habit_record_start_date", futureRequest.startTime)
                        .apply();

                // 前推一天
                startDate.add(Calendar.DAY_OF_MONTH, -1);
                // Next window ends the day before the one just fetched.
                futureRequest.endTime = JulianDateUtils.toUtcMillis(startDate);
            }

        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * 同步日记
     */
    @Override
    public void syncDiaries(List<Diary> diaryList) throws AuthException, ApiException {
        // Same slicing as the other uploads, for diaries. The diary store uses setLastUpdate and
        // markClean where the other stores use setLastModified and markSynced.
        final int batchSize = 20;
        int fromIndex = 0;
        int dataSize;
        // 从缓存恢复状态
        final DiaryRepository diaryStore = DiaryRepository.getInstance();
        final List<DiaryDto> dtoList = new ArrayList<>(batchSize);

        try {
            dataSize = diaryList.size();
            if (AppConfig.debugMode)
                Log.d(TAG, "size=" + dataSize);
            if (dataSize == 0)
                return; // nothing to change

            for (;;) {

                int toIndex = fromIndex + batchSize;
                if (toIndex > dataSize) {
                    toIndex = dataSize;
                }

                // push
                dtoList.clear();
                for (int i = fromIndex; i < toIndex; i++) {
                    dtoList.add(DtoMapper.toDiaryDto(diaryList.get(i)));
                }
                // The reply must follow the order of the sent slice.
                ResponseEntity<DiaryDto[]> response = restClient.post("/diaries/sync",
                        DiaryDto[].class, dtoList.toArray(new DiaryDto[dtoList.size()]), DiaryDto[].class);
                DiaryDto[] result = response.getBody();

                // recover
                diaryStore.startBatch();
                for (int i = fromIndex; i < toIndex; i++) {
                    // With fromIndex 40 and i 41, the reply read is result[1].
                    DiaryDto dto = result[i - fromIndex];
                    if (AppConfig.debugMode)
                        Log.d(TAG, dto.toString());
                    Diary item = diaryList.get(i);

                    // The server's lastModified is stored through the diary's own setter name.
                    item.setLastUpdate(dto.lastModified);
                    item.setServerId(dto.id);
                    diaryStore.markClean(item);
                }
                diaryStore.endBatch();

                // next
                if (toIndex >= dataSize)
                    break;
                fromIndex = toIndex;
            }
        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        } finally {
			diaryStore.endBatch();
        }
    }

    /**
     * Fetches diary history only while "diary_start_date" is absent, reaching back to six days
     * before today.
     */
    @Override
    public void syncDiariesSince(Context context) throws AuthException, ApiException {
        final SharedPreferences prefs = SyncDates.getPrefs(context);
        if (prefs.contains("diary_start_date")) // 已经同步过
            return;

        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -6); // 最多返回一周内的数据

        fetchDiariesPeriod(context, calendar);
    }

    /**
     * Post/ 服务分页, 客户端会自动向前跳页
     */
    @Override
    public void fetchDiariesPeriod(Context context, Calendar firstDay) throws AuthException, ApiException {
        // Pages /diaries backwards in weekly windows from the stored diary start date toward
        // firstDay. The walk stops after 14 requests or when the server returns no data list.
        int retry = 0;
        try {
            FetchPeriodRequestDto futureRequest = new FetchPeriodRequestDto();
            long firstDayUtc = JulianDateUtils.toUtcMillis(firstDay);
            futureRequest.endTime = SyncDates.getDiaryStartDate(context);
            Calendar startDate = JulianDateUtils.toUtcCalendar(futureRequest.endTime);
            while (firstDayUtc < futureRequest.endTime) {
                if (retry++ >= 14) break;

                // 默认每个查询一周
                startDate.add(Calendar.DAY_OF_MONTH, -6);
                futureRequest.startTime = JulianDateUtils.toUtcMillis(startDate);

                ResponseEntity<DiaryResponseDto> responseEntity =
                        restClient.post("/diaries", FetchPeriodRequestDto.class,
                                futureRequest, DiaryResponseDto.class);
                DiaryResponseDto dto = responseEntity.getBody();

                // null data ends the walk without saving a new start date.
                if (dto.data == null) break;
                // local
                DiaryRepository store = DiaryRepository.getInstance();
                try {
                    store.startBatch();
                    for (DiaryDto rec : dto.data) {
                        // Diaries already present by server id are not overwritten.
                        if (store.findByServerId(rec.id.longValue()) == null) {
                            Diary item = DtoMapper.fillDiaryEntity(rec, null);
                            store.markClean(item);
                        }
                    }
                } finally {
                    store.endBatch();
                }

                final SharedPreferences prefs = SyncDates.getPrefs(context);
                // Saved after each page, so a failure on page three keeps the progress of pages
                // one and two.
                prefs.edit()
                        .putLong("diary_start_date", futureRequest.startTime)
                        .apply();

                // 前推一天
                startDate.add(Calendar.DAY_OF_MONTH, -1);
                // The next window ends one day before this window's start.
                futureRequest.endTime = JulianDateUtils.toUtcMillis(startDate);
            }

        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * 同步体重身高等记录
     */
    @Override
    public void syncMeasurements(List<Measurement> measurements) throws AuthException, ApiException {
        // Same slicing as the other uploads. Measurements take the server stamp through
        // setSyncStamp and are stored with saveSynced.
        final int batchSize = 20;
        int fromIndex = 0;
        int dataSize;
        // 从缓存恢复状态
        final MeasurementStore measurementStore = MeasurementStore.getInstance();
        final List<MeasurementDto> dtoList = new ArrayList<>(batchSize);

        try {
            dataSize = measurements.size();
            if (AppConfig.debugMode)
                Log.d(TAG, "size=" + dataSize);
            if (dataSize == 0)
                return; // nothing to change

            for (;;) {

                int toIndex = fromIndex + batchSize;
                if (toIndex > dataSize) {
                    toIndex = dataSize;
                }

                // push
                dtoList.clear();
                for (int i = fromIndex; i < toIndex; i++) {
                    dtoList.add(DtoMapper.toMeasurementDto(measurements.get(i)));
                }
                // The reply must follow the order of the sent slice.
                ResponseEntity<MeasurementDto[]> response = restClient.post("/measurements/sync",
                        MeasurementDto[].class, dtoList.toArray(new MeasurementDto[dtoList.size()]), MeasurementDto[].class);
                MeasurementDto[] result = response.getBody();

                // recover
                measurementStore.startBatch();
                for (int i = fromIndex; i < toIndex; i++) {
                    // Paired by position within the slice.
                    MeasurementDto dto = result[i - fromIndex];
                    if (AppConfig.debugMode)
                        Log.d(TAG, dto.toString());
                    Measurement item = measurements.get(i);

                    item.setSyncStamp(dto.lastModified);
                    item.setServerId(dto.id);
                    measurementStore.saveSynced(item);
                }
                measurementStore.endBatch();

                // next
                if (toIndex >= dataSize)
                    break;
                fromIndex = toIndex;
            }
        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        } finally {
			measurementStore.endBatch();
        }
    }

    /**
     * Fetches measurement history only while "measurement_start_date" is absent, from six days
     * before today.
     */
    @Override
    public void syncMeasurementsSince(Context context) throws AuthException, ApiException {
        final SharedPreferences prefs = SyncDates.getPrefs(context);
        if (prefs.contains("measurement_start_date")) // 已经同步过
            return;

        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -6); // 最多返回一周内的数据

        fetchMeasurementsPeriod(context,calendar);
    }

    /**
     * Post/ 服务分页, 客户端会自动向前跳页
     */
    @Override
    public void fetchMeasurementsPeriod(Context context, Calendar firstDay) throws AuthException, ApiException {
        // Backward weekly paging over /measurements, as in the habit and diary fetches, with the
        // same 14-request cap. New measurements are merged into any local entry for the same
        // record date.
        int retry = 0;
        try {
            FetchPeriodRequestDto futureRequest = new FetchPeriodRequestDto();
            long firstDayUtc = JulianDateUtils.toUtcMillis(firstDay);
            futureRequest.endTime = SyncDates.getMeasurementStartDate(context);
            Calendar startDate = JulianDateUtils.toUtcCalendar(futureRequest.endTime);
            while (firstDayUtc < futureRequest.endTime) {
                if (retry++ >= 14) break;

                // lastSyncTime is reset to 0 on every page, so each window request carries the
                // same marker.
                futureRequest.lastSyncTime = 0L;
                // 默认每个查询一周
                startDate.add(Calendar.DAY_OF_MONTH, -6);
                futureRequest.startTime = JulianDateUtils.toUtcMillis(startDate);

                ResponseEntity<MeasurementResponseDto> responseEntity =
                        restClient.post("/measurements", FetchPeriodRequestDto.class,
                                futureRequest, MeasurementResponseDto.class);
                MeasurementResponseDto dto = responseEntity.getBody();

                // A missing data list stops the walk and leaves the stored start date as it was.
                if (dto.data == null) break;
                // local
                MeasurementStore measurementStore = MeasurementStore.getInstance();
                try {
                    measurementStore.startBatch();
                    for (MeasurementDto rec : dto.data) {
                        if (measurementStore.findByServerId(rec.id.longValue()) == null) {
                            // When the server id is new, the local measurement for the same
                            // recordDate, if any, is passed in to be filled. This way a server
                            // copy of a locally recorded day updates that entry.
                            Measurement item = DtoMapper.fillMeasurementEntity(rec, measurementStore.findByDate(rec.recordDate));
                            measurementStore.saveSynced(item);
                        }
                    }
                } finally {
                    measurementStore.endBatch();
                }

                final SharedPreferences prefs = SyncDates.getPrefs(context);
                // Progress stored per page.
                prefs.edit()
                        .putLong("measurement_start_date", futureRequest.startTime)
                        .apply();

                // 前推一天
                startDate.add(Calendar.DAY_OF_MONTH, -1);
                // Next window ends one day before this window's start.
                futureRequest.endTime = JulianDateUtils.toUtcMillis(startDate);
            }

        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Has no try/catch, so a RestClientException reaches the caller unconverted despite the
     * declared exceptions. Each returned measurement is saved as synced, and the result keeps the
     * server's order.
     */
    @Override
    public Measurement[] fetchLatestMeasurements(Context context) throws AuthException, ApiException {
        // 执行请求
        ResponseEntity<MeasurementDto[]> response = restClient.get("/measurements/latest",
                MeasurementDto[].class);
        MeasurementDto[] items = response.getBody();

        // 处理数据入库
        List<Measurement> result = new ArrayList<>(items.length);

        MeasurementStore measurementStore = MeasurementStore.getInstance();
        try {
            measurementStore.startBatch();
            for (MeasurementDto dto : items) {
                // Matching is by server id first and then by record date. A measurement recorded
                // locally on the same date is therefore filled in place, not duplicated.
                Measurement m = measurementStore.findByServerId(dto.id.longValue());
                if (m == null) // try using record date
                    m = measurementStore.findByDate(dto.recordDate);
                // m may still be null here, in which case fillMeasurementEntity receives no
                // existing entity.
                Measurement item = DtoMapper.fillMeasurementEntity(dto, m);
                measurementStore.saveSynced(item);
                result.add(item);
            }
        } finally {
            measurementStore.endBatch();
        }
        return result.toArray(new Measurement[result.size()]);
    }

    /**
     * Returns a MeasurementSession for the given type, which performs the request and calls the
     * callback itself.
     */
    @Override
    public FetchRequest<List<StatisticRecord>> fetchStatistics(int type,
            FetchCallback<List<StatisticRecord>> callback) {
        return new MeasurementSession(type, restClient, callback);
    }

    /**
     * Sends the stored profile and copies the server's returned DTO back onto the same Profile
     * object, then saves it. Both the server's changes and the local ones end up in storage.
     */
    @Override
    public void pushProfile(Context context) throws AuthException, ApiException {
        try {
            Profile profile = ProfileStore.getProfile();
            DtoMapper.toProfileDto(profile);
            ProfileDto dto = DtoMapper.toProfileDto(profile);
            ResponseEntity<ProfileDto> entity = restClient.post("/profile",
                    ProfileDto.class, dto, ProfileDto.class);
            // Applied before saving, so fields the server changed are the ones persisted.
            DtoMapper.applyProfileDto(entity.getBody(), profile);
            ProfileStore.save(context, profile);

        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Returns the local profile updated from the server, or null. Null is returned when the server
     * sent no body or a body without a birthday, even though a local profile exists.
     */
    @Override
    public Profile fetchProfile(Context context) throws AuthException, ApiException {
        try {
            // 应用本地数据
            Profile profile = ProfileStore.getProfile();

            // 抓取远端数据
            ResponseEntity<ProfileDto> entity = restClient.get("/profile",
                    ProfileDto.class);
            ProfileDto dto = entity.getBody();
            // A reply without birthday is ignored entirely, and the local profile is neither
            // changed nor saved.
            if (dto != null && dto.birthday != null) {
                profile = DtoMapper.applyProfileDto(dto, profile);
                ProfileStore.save(context, profile);
                return profile;
            }

        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        }
        return null;
    }

    /**
     * First pushes the user's dirty foods in slices of 20 and copies the server ids back by
     * position. It may then pull the server's food list in pages of 50, advancing the marker to
     * the newest lastModified seen, and relinks food records.
     */
    @Override
    public void syncFoods(Context context) throws AuthException, ApiException {
        final int batchSize = 20;
        final FoodManager foodManager = FoodManager.getInstance();
        try {
            final List<FoodItem> myFoods = foodManager.listDirty();
            final List<FoodDto> dtoList = new ArrayList<>(batchSize);
            int fromIndex = 0;
            int dataSize = myFoods.size();
            // Acts as a guard for the empty list. Once entered, the loop ends only through the
            // break after the last slice.
            while (dataSize != 0) {
                int toIndex = fromIndex + batchSize;
                if (toIndex > dataSize) {
                    toIndex = dataSize;
                }

                // push
                dtoList.clear();
                for (int i = fromIndex; i < toIndex; i++) {
                    dtoList.add(DtoMapper.toFoodDto(myFoods.get(i)));
                }
                // The reply array must follow the order of the sent slice.
                ResponseEntity<FoodDto[]> response = restClient.post("/foods",
                        FoodDto[].class, dtoList.toArray(new FoodDto[dtoList.size()]), FoodDto[].class);
                FoodDto[] result = response.getBody();

                // recover
                foodManager.startBatch();
                for (int i = fromIndex; i < toIndex; i++) {
                    // Paired by offset within the slice.
                    FoodDto dto = result[i - fromIndex];
                    FoodItem item = myFoods.get(i);

                    item.setLastModified(dto.lastModified);
                    item.setServerId(dto.id);
                    foodManager.markSynced(item);
                }
                foodManager.endBatch();

                // next
                if (toIndex >= dataSize)
                    break;
                fromIndex = toIndex;
            }

            // 增量抓取用户自设的食谱列表
            final SharedPreferences prefs = SyncDates.getPrefs(context);
            FetchRequestDto fetchRequest = new FetchRequestDto();
            if (prefs.contains("food_last_sync_time")) // 已经同步过
                return;

            fetchRequest.lastSyncTime = prefs.getLong("food_last_sync_time", 0L);
            FoodDto[] foodDtos;
            // Repeats while a page holds 50 or more foods. For example, pages of 50, 50 and 12
            // items take three requests. Each request carries the largest lastModified seen so
            // far, so the next page continues after it.
            do {
                if (AppConfig.debugMode)
                    Log.d(TAG, "syncUserFood:lastSyncTime" + fetchRequest.lastSyncTime);
                ResponseEntity<FoodDto[]> foodResponse = restClient.post("/foods/sync",
                        FetchRequestDto.class, fetchRequest, FoodDto[].class);
                foodDtos = foodResponse.getBody();
                // An empty or missing page ends paging. The marker reached so far is still saved
                // below.
                if (foodDtos == null || foodDtos.length == 0)
                    break;

                // local
                foodManager.startBatch();
                for (FoodDto dto : foodDtos) {
                    if (AppConfig.debugMode)
                        Log.d(TAG, "syncUserFood:dto" + dto.toString());
                    // A server food is merged into the local entity with the same server id when
                    // there is one.
                    FoodItem existing = foodManager.findByServerId(dto.id);
                    FoodItem item = DtoMapper.fillFoodEntity(dto, existing);
                    item.markPendingUpdate();
                    item.setLastModified(dto.lastModified);
                    item.setServerId(dto.id);
                    foodManager.markSynced(item);

                    // 更新抓取标记
                    if (dto.lastModified > fetchRequest.lastSyncTime)
                        fetchRequest.lastSyncTime = dto.lastModified;
                }
                foodManager.endBatch();

            } while (foodDtos.length >= 50); // 询问服务如果还有未取内容则继续

            // The marker is saved once after all pages. The deleteds pull, by contrast, saves it
            // after every page.
            prefs.edit()
                    .putLong("food_last_sync_time", fetchRequest.lastSyncTime)
                    .apply();
            // Runs only after the pull completed without an exception.
            foodManager.repairFoodRecordLinks();

        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        } finally {
            foodManager.endBatch();
        }
    }

    /**
     * Pushes dirty exercises in slices of 20, then may pull exercises page by page. The pull
     * continues while the server returns a nextToken. The stored marker is the lastSyncTime the
     * server sent with the last non-empty page, not the newest lastModified.
     */
    @Override
    public void syncExercises(Context context) throws AuthException, ApiException {
        final int batchSize = 20;
        final ExerciseManager exerciseManager = ExerciseManager.getInstance();
        try {
            final List<Exercise> userExercisesDirty = exerciseManager.findDirty();
            final List<ExerciseDto> dtoList = new ArrayList<>(batchSize);
            int fromIndex = 0;
            int dataSize = userExercisesDirty.size();
            while (dataSize != 0) {
                int toIndex = fromIndex + batchSize;
                if (toIndex > dataSize) {
                    toIndex = dataSize;
                }

                // push
                dtoList.clear();
                for (int i = fromIndex; i < toIndex; i++) {
                    dtoList.add(DtoMapper.toExerciseDto(userExercisesDirty.get(i)));
                }
                // The reply array must follow the order of the sent slice.
                ResponseEntity<ExerciseDto[]> response = restClient.post("/exercises",
                        ExerciseDto[].class, dtoList.toArray(new ExerciseDto[dtoList.size()]),  ExerciseDto[].class);
                ExerciseDto[] result = response.getBody();

                // recover
                exerciseManager.startBatch();
                for (int i = fromIndex; i < toIndex; i++) {
                    ExerciseDto dto = result[i - fromIndex];
                    Exercise item = userExercisesDirty.get(i);

                    item.setLastModified(dto.lastModified);
                    item.setServerId(dto.id);
                    exerciseManager.markSynced(item);
                }
                exerciseManager.endBatch();

                // next
                if (toIndex >= dataSize)
                    break;
                fromIndex = toIndex;
            }

            // 增量抓取用户自设的运动列表
            final SharedPreferences prefs = SyncDates.getPrefs(context);
            FetchRequestDto fetchRequest = new FetchRequestDto();
            if (prefs.contains("exercise_last_sync_time")) // 已经同步过
                return;

            fetchRequest.lastSyncTime = prefs.getLong("exercise_last_sync_time", 0L);
            ExerciseResponseDto exerciseDtos;
            // Stays 0 if the first page is empty, and in that case 0 is what gets stored.
            Long lastTime = 0L;
            do {
                if (AppConfig.debugMode)
                        Log.d(TAG, "syncUserExercise:lastSyncTime" + fetchRequest.lastSyncTime);
                ResponseEntity<ExerciseResponseDto> exerciseResponse = restClient.post("/exercises/sync",
                        FetchRequestDto.class, fetchRequest, ExerciseResponseDto.class);
                exerciseDtos = exerciseResponse.getBody();
                if (exerciseDtos == null || exerciseDtos.data == null || exerciseDtos.data.length == 0)
                    break;
                // Taken from the reply rather than computed from the items.
                lastTime = exerciseDtos.lastSyncTime; // remember synchronize time
                // local
                exerciseManager.startBatch();
                for (ExerciseDto dto : exerciseDtos.data) {
                    if (AppConfig.debugMode)
                        Log.d(TAG, "syncUserExercise:dto" + dto.toString());
                    Exercise existing = exerciseManager.findByServerId(dto.id);
                    Exercise item = DtoMapper.fillExerciseEntity(dto, existing);
                    // Items whose type is 2 are flagged with setMyExercise(true). Other types keep
                    // what fillExerciseEntity set.
                    if (item.getType() == 2)
                        item.setMyExercise(true);
                    item.setLastModified(dto.lastModified);
                    item.setServerId(dto.id);
                    exerciseManager.markSynced(item);

                    // 更新抓取标记
                    if (dto.lastModified > fetchRequest.lastSyncTime)
                        fetchRequest.lastSyncTime = dto.lastModified;
                }
                exerciseManager.endBatch();

            } while (exerciseDtos.nextToken != null); // 询问服务如果还有未取内容则继续
            prefs.edit()
                    .putLong("exercise_last_sync_time", lastTime)
                    .apply();
            // Runs after the pull, when all pulled exercises are in the store.
            exerciseManager.linkExerciseRecords();

        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        } finally {
            exerciseManager.endBatch();
        }
    }

    /**
     * Pushes dirty favorites in slices of 20, then may pull favorites in pages of 50. Each pulled
     * page carries the favorites and the foods they refer to; the foods are stored first, then the
     * favorites, each in its own batch.
     */
    @Override
    public void syncFavorites(Context context) throws AuthException, ApiException {
        final int batchSize = 20;
        final FavoriteManager favoriteManager = FavoriteManager.getInstance();
        final FoodManager foodManager = FoodManager.getInstance();
        try {
            final List<Favorite> myFavs = favoriteManager.findDirty();
            final List<FavoritesDto.FavoriteDto> dtoList = new ArrayList<>(batchSize);
            int fromIndex = 0;
            int dataSize = myFavs.size();
            while (dataSize != 0) {
                int toIndex = fromIndex + batchSize;
                if (toIndex > dataSize) {
                    toIndex = dataSize;
                }

                // push
                dtoList.clear();
                for (int i = fromIndex; i < toIndex; i++) {
                    dtoList.add(DtoMapper.toFavoritesDto(myFavs.get(i)));
                }
                // Paired with myFavs by position, like the other uploads.
                ResponseEntity<FavoritesDto.FavoriteDto[]> response = restClient.post("/favorites",
                        FavoritesDto.FavoriteDto[].class, dtoList.toArray(new FavoritesDto.FavoriteDto[dtoList.size()]), FavoritesDto.FavoriteDto[].class);
                FavoritesDto.FavoriteDto[] result = response.getBody();

                // recover
                favoriteManager.startBatch();
                for (int i = fromIndex; i < toIndex; i++) {
                    FavoritesDto.FavoriteDto dto = result[i - fromIndex];
                    Favorite item = myFavs.get(i);

                    item.setLastModified(dto.lastModified);
                    item.setServerId(dto.id);
                    favoriteManager.markSynced(item);
                }
                favoriteManager.endBatch();

                // next
                if (toIndex >= dataSize)
                    break;
                fromIndex = toIndex;
            }

            //  食谱收藏
            final SharedPreferences prefs = SyncDates.getPrefs(context);
            FetchRequestDto fetchRequest = new FetchRequestDto();
            if (prefs.contains("favorite_last_sync_time")) // 已经同步过
                return;

            fetchRequest.lastSyncTime = prefs.getLong("favorite_last_sync_time", 0L);
            FavoritesDto.FavoriteDto[] userFavoriteDtos;
            do {
                if (AppConfig.debugMode)
                    Log.d(TAG, "syncFavorite:lastSyncTime" + fetchRequest.lastSyncTime);
                ResponseEntity<FavoritesDto> favoriteResponse = restClient.post("/favorites/sync",
                        FetchRequestDto.class, fetchRequest, FavoritesDto.class);
                FavoritesDto favoriteDtos = favoriteResponse.getBody();
                // A page with no favorites ends the pull, even if the page listed foods.
                userFavoriteDtos = favoriteDtos.favorites;
                if (userFavoriteDtos == null || userFavoriteDtos.length == 0)
                    break;

                // local
                foodManager.startBatch();
                // Every listed food is merged by server id and marked with markPendingInsert
                // before being saved as synced.
                for (FoodDto dto : favoriteDtos.foods) {
                    // 批量保存食谱
                    FoodItem existing = foodManager.findByServerId(dto.id);
                    FoodItem item = DtoMapper.fillFoodEntity(dto, existing);
                    item.markPendingInsert();
                    foodManager.markSynced(item);
                }
                foodManager.endBatch();

                // local
                favoriteManager.startBatch();
                // Favorites are stored after their foods, so each favorite's food is already saved
                // when the favorite is written.
                for (FavoritesDto.FavoriteDto dto : userFavoriteDtos) {
                    if (AppConfig.debugMode)
                        Log.d(TAG, "syncFavorite:favoriteDto" + dto.toString());
                    // The existing favorite with the same server id, if any, is filled in place.
                    Favorite item = DtoMapper.fillFavoriteEntity(dto, favoriteManager.findByServerId(dto.id));
                    item.setLastModified(dto.lastModified);
                    item.setServerId(dto.id);
                    favoriteManager.markSynced(item);

                    // 更新抓取标记
                    if (fetchRequest.lastSyncTime == null || dto.lastModified > fetchRequest.lastSyncTime)
                        fetchRequest.lastSyncTime = dto.lastModified;
                }
                favoriteManager.endBatch();

            } while (userFavoriteDtos.length >= 50); // 询问服务如果还有未取内容则继续

            // Saved once, after the last page.
            prefs.edit()
                    .putLong("favorite_last_sync_time", fetchRequest.lastSyncTime)
                    .apply();

        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        } finally {
            // Both batches are ended in finally because the pull opens them one after the other.
            foodManager.endBatch();
            favoriteManager.endBatch();
        }
    }

    /**
     * 同步对话
     */
    @Override
    public void syncUserChats(Context context) throws AuthException, ApiException {
        // Pushes dirty chats in slices of 20. Each reply is matched back to a local chat with
        // findMatching rather than by position. The local chat then receives the server's
        // sentTime, talker id and name before being passed to removeChat.
        final int batchSize = 20;
        final UserChatCache userChatCache = UserChatCache.getInstance();
        // Read before the try block, so a failure while listing is not converted to AuthException
        // or ApiException.
        final List<UserChat> userChatList = userChatCache.findDirty();
        final ArrayList<UserChatDto> batch = new ArrayList<>(batchSize);
        int fromIndex = 0;
        int dataSize;

        try {
            dataSize = userChatList.size();
            if (AppConfig.debugMode)
                Log.d(TAG, "size=" + dataSize);

            // Guards against the empty list. After the last slice the loop leaves through its
            // break.
            while (dataSize != 0) {

                int toIndex = fromIndex + batchSize;
                if (toIndex > dataSize) {
                    toIndex = dataSize;
                }

                // push
                batch.clear();
                for (int i = fromIndex; i < toIndex; i++) {
                    batch.add(DtoMapper.toUserChatDto(userChatList.get(i)));
                }
                ResponseEntity<UserChatDto[]> response = restClient.post("/userchats/sync",
                        UserChatDto[].class, batch.toArray(new UserChatDto[batch.size()]), UserChatDto[].class);
                UserChatDto[] result = response.getBody();

                // recover
                userChatCache.startBatch();
                for (int i = fromIndex; i < toIndex; i++) {
                    UserChatDto dto = result[i - fromIndex];
                    if (AppConfig.debugMode)
                        Log.d(TAG, dto.toString());
                    // 检查本地对话是否存在
                    UserChat chat = userChatCache.findMatching(dto);
                    if (chat != null) {
                        chat.setSentTime(dto.sentTime);
                        chat.setTalkerUserId(dto.talkerUserId);
                        chat.setName(dto.name);
                        userChatCache.removeChat(chat);
                    }
                }
                userChatCache.endBatch();

                // next
                if (toIndex >= dataSize)
                    break;
                fromIndex = toIndex;
            }
        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        } finally {
            userChatCache.endBatch();
        }
    }

    /**
     * The key's default is 0, so a missing key and a stored 0 both give false.
     */
    @Override
    public boolean hasUserChatEndTime(Context context) {
        final SharedPreferences prefs = SyncDates.getPrefs(context);
        long endTime = prefs.getLong("user_chat_end_time", 0L);
        return endTime != 0L;
    }

    /**
     * 分页同步对话
     */
    @Override
    public boolean syncUserChatsPaged(Context context, boolean sync) throws AuthException, ApiException {
        // Has two modes. With sync true, one request fetches chats from the stored end time
        // onward. With sync false, pages run backwards from the stored start time, or from the
        // newest chats when none is stored. The result is false only when a reply had no data list
        // or sync found a stored end time of 0; otherwise it is true.
        boolean more = true;
        try {
            FetchPeriodRequestDto req = new FetchPeriodRequestDto();
            final SharedPreferences prefs = SyncDates.getPrefs(context);
            // The default here is -1, while hasUserChatEndTime reads the same key with 0, so a
            // missing key and a stored 0 are told apart.
            long userStartTime = prefs.getLong("user_chat_end_time", -1L);
            long lastTime = 0L;
            if (sync) {
                // A stored 0 means the end has been reached, so there is nothing newer to ask for.
                if (userStartTime == 0)
                    return false;

                req.startTime = userStartTime;
                req.endTime = null;
            } else {
                // 取 start_time,如果不存在
                if (prefs.contains("user_chat_start_time")) {
                    // Backward paging resumes just before the oldest chat fetched so far. When no
                    // start time has been stored yet, endTime is null and the server starts from
                    // the newest chats.
                    req.endTime = prefs.getLong("user_chat_start_time", 0L);
                } else {
                    req.endTime = null;
                }
                req.startTime = null;
            }
            for (;;) {
                // The same request object is reused, and in backward mode its endTime is moved
                // after each page.
                ResponseEntity<UserChatResponseDto> response = restClient.post("/userchats",
                        FetchPeriodRequestDto.class, req, UserChatResponseDto.class);
                UserChatResponseDto body = response.getBody();
                // A null data list ends the walk and makes the method return false.
                if (body.data == null) {
                    more =  false;
                    break;
                }
                // remember last time
                UserChatCache cache = UserChatCache.getInstance();
                try {
                    cache.startBatch();
                    for (UserChatDto dto : body.data) {
                        // Chats already in the cache are left as they are, and only unknown ones
                        // are added as synced.
                        UserChat chat = cache.findMatching(dto);
                        if (chat == null) {
                            chat = DtoMapper.fillUserChatEntity(dto, null);
                            cache.markSynced(chat);
                        }
                        if (lastTime < chat.getSentTime()) {
                            lastTime = chat.getSentTime();
                        }
                    }
                }  finally {
                    cache.endBatch();
                }
                if (sync) {
                    if (body.nextToken == null) {
                        // When no further page exists, 0 is stored. hasUserChatEndTime then
                        // reports false, and the next sync-mode call returns at the 0 check.
                        body.lastSyncTime = 0L;
                    }
                    prefs.edit().putLong("user_chat_end_time", body.lastSyncTime).apply();
                } else {
                    // Only the first backward page, sent with endTime null, sets the end time. It
                    // stores the smallest sentTime on that page: sentTimes 300, 100 and 200 store
                    // 100.
                    if (req.endTime == null && body.data.length > 0) {
                        // newest data
                        long endTime = Long.MAX_VALUE;
                        for (UserChatDto dto : body.data) {
                            if (endTime > dto.sentTime)
                                endTime = dto.sentTime;
                        }
                        // 处理第一页
                        prefs.edit().putLong("user_chat_end_time", endTime).apply();
                    }
                    // The server's lastSyncTime becomes both the stored start time and the next
                    // page's endTime.
                    prefs.edit().putLong("user_chat_start_time", body.lastSyncTime).apply();
                    req.endTime = body.lastSyncTime;
                }
                // next
                if (sync || userStartTime == -1L || body.nextToken == null)
                    break;

            }
        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        }
        return more;
    }

    /**
     * Returns a CacheSession that performs the chat fetch and reports to the callback.
     */
    @Override
    public FetchRequest<List<UserChat>> fetchUserChats(Context context, FetchCallback<List<UserChat>> callback) {
        return new CacheSession(context, restClient, callback);
    }

    //---------------------------------------------------
    // 练习模块
    //---------------------------------------------------
    @Override
    public void syncAssignmentItems(Context context) throws AuthException, ApiException {
        // Pushes dirty assignment items in slices of 20. Each reply is matched to its local item
        // through findByDto, not by position, and only lastModified is copied back. A reply with
        // no local match is skipped.
        final int batchSize = 20;
        final AssignmentItemManager itemManager = AssignmentItemManager.getInstance();
        List<AssignmentItem> itemList = itemManager.listDirty();
        final ArrayList<AssignmentItemDto> batch = new ArrayList<>(batchSize);
        int fromIndex = 0;
        int dataSize;

        try {
            dataSize = itemList.size();
            if (AppConfig.debugMode)
                Log.d(TAG, "size=" + dataSize);

            while (dataSize != 0) {

                int toIndex = fromIndex + batchSize;
                if (toIndex > dataSize) {
                    toIndex = dataSize;
                }

                // push
                batch.clear();
                for (int i = fromIndex; i < toIndex; i++) {
                    batch.add(DtoMapper.toAssignmentItemDto(itemList.get(i)));
                }
                // Slices are built and sent as in the other uploads.
                ResponseEntity<AssignmentItemDto[]> response = restClient.post("/assignments/items/sync",
                        AssignmentItemDto[].class, batch.toArray(new AssignmentItemDto[batch.size()]), AssignmentItemDto[].class);
                AssignmentItemDto[] result = response.getBody();

                // recover
                itemManager.startBatch();
                for (int i = fromIndex; i < toIndex; i++) {
                    AssignmentItemDto dto = result[i - fromIndex];
                    // 检查本地条目是否存在
                    AssignmentItem item = itemManager.findByDto(dto);
                    // Items that cannot be found again stay dirty in the store.
                    if (item != null) {
                        item.setLastModified(dto.lastModified);
                        itemManager.markSynced(item);
                    }
                }
                itemManager.endBatch();

                // next
                if (toIndex >= dataSize)
                    break;
                fromIndex = toIndex;
            }
        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        } finally {
            itemManager.endBatch();
        }
    }

    @Override
    public void fetchAssignmentsPeriod(Context context, Calendar firstDay) throws AuthException, ApiException {
        // Fetches assignments in one of two modes, chosen again on every pass from the stored
        // markers. Future mode runs when no end time is stored or firstDay is not before this
        // week's Monday. History mode fetches from the stored end time while it is still after
        // firstDay. A loop pass saves each returned assignment and its items, then stores the
        // server's start, end and last-sync times. It stops after 15 requests, a null data list,
        // or a return.
        try {
            FetchPeriodRequestDto futureRequest = new FetchPeriodRequestDto();
            final SharedPreferences prefs = SyncDates.getPrefs(context);
            // This week's Monday at 00:00. On a Wednesday, that is two days earlier at midnight.
            Calendar startDate = JulianDateUtils.clearTimeOfDay(JulianDateUtils.rollBackToMonday(Calendar.getInstance()));
            // A null firstDay means now, which is never before this week's Monday, so future mode
            // is chosen.
            if (firstDay == null)
                firstDay = Calendar.getInstance();
            long firstDayUtc = JulianDateUtils.toUtcMillis(firstDay);

            int retry = 0;
            do {
                // firstly, check if it is in range
                long startTime = prefs.getLong("assignment_start_time", -1L);
                long endTime = prefs.getLong("assignment_end_time", -1L);
                if (prefs.contains("assignment_last_sync_time")) {
                    futureRequest.lastSyncTime = prefs.getLong("assignment_last_sync_time", 0L);
                }
                // Example: today is Wednesday and firstDay is two weeks back. If an end time is
                // stored, firstDay is before Monday, so history mode runs.
                if (endTime == -1 || !firstDay.before(startDate)) {
                    // currently, we sync futured assignments
                    if (futureRequest.lastSyncTime != null &&
                            System.currentTimeMillis() > futureRequest.lastSyncTime &&
                            System.currentTimeMillis() - futureRequest.lastSyncTime < 3600 * 1000L)
                        return; // 一小时内已同步
                    // Future mode asks for assignments up to the stored start time, or with no
                    // upper bound when none is stored.
                    futureRequest.endTime = startTime == -1L ? null : startTime;
                    futureRequest.startTime = null;
                } else {
                    // History mode stops once the stored end time is 0 or has reached firstDay.
                    // This is also the normal end of the history walk.
                    if (endTime == 0 || endTime <= firstDayUtc)
                        return;
                    // currently, we sync history assignments
                    futureRequest.startTime = endTime;
                    futureRequest.endTime = null;
                }

                // 获取练习计划
                ResponseEntity<AssignmentResponseDto> response = restClient.post("/assignments",
                        FetchPeriodRequestDto.class, futureRequest, AssignmentResponseDto.class);
                // A reply without a data list ends the loop without touching the markers.
                AssignmentResponseDto body = response.getBody();
                if (body.data == null)
                    break;

                // store
                AssignmentManager assignmentManager = AssignmentManager.getInstance();
                AssignmentItemManager itemManager = AssignmentItemManager.getInstance();
                try {
                    assignmentManager.startBatch();
                    itemManager.startBatch();
                    for (AssignmentDto dto : body.data) {
                        // Assignments are matched to local ones through findByDto and filled in
                        // place when found.
                        Assignment item = DtoMapper.fillAssignmentEntity(dto, assignmentManager.findByDto(dto));
                        assignmentManager.markSynced(item);

                        if (dto.items != null) {
                            for (AssignmentItemDto itemDto : dto.items) {
                                // Each item receives its assignment's expert id, name and avatar
                                // before mapping, so the stored items carry the expert directly.
                                itemDto.expertId = dto.expertId;
                                itemDto.expertName = dto.expertName;
                                itemDto.expertAvatar = dto.expertAvatar;
                                AssignmentItem assignmentItem = DtoMapper.fillAssignmentItemEntity(itemDto, itemManager.findByDto(itemDto));
                                itemManager.markSynced(assignmentItem);
                            }
                        }
                    }
                } finally {
                    assignmentManager.endBatch();
                    itemManager.endBatch();
                }

                // 处理同步完成后的时间记忆
                if (body.startTime != null) {
                    // Each marker is written only when the server sent it, so a null in the reply
                    // keeps the old value.
                    prefs.edit()
                            .putLong("assignment_start_time", body.startTime)
                            .apply();
                }
                if (body.endTime != null) {
                    prefs.edit()
                            .putLong("assignment_end_time", body.endTime)
                            .apply();
                }
                if (body.lastSyncTime != null) {
                    prefs.edit()
                            .putLong("assignment_last_sync_time", body.lastSyncTime)
                            .apply();
                }
                // The counter is checked after the request, so at most 15 requests are made: after
                // the fifteenth the old value is 14 and the loop breaks.
                if (retry++ >= 14)
                    break;

            } while (true);

        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Runs at most once an hour unless forced or in debug mode. The if has no braces and guards
     * the whole try block. It sends the local settings, applies the server's reply, and then
     * stores the time taken before the request.
     */
    @Override
    public void syncUserSettings(Context context, boolean force) throws AuthException, ApiException {
        final SharedPreferences prefs = SyncDates.getPrefs(context);
        long lastSyncTime = prefs.getLong("user_setting_last_sync_time", 0L);
        long currentTime = System.currentTimeMillis();
        // With a last sync at 10:00, a call at 10:40 is skipped and a call at 11:00 runs, because
        // exactly 3,600,000 ms passes the check.
        if (AppConfig.debugMode || force || currentTime - lastSyncTime >= 3600L*1000)
        try {
            UserSettingStore userSettingStore = ProfileStore.getSettings(context);
            UserSettingDto dto = userSettingStore.toSyncDto();
            ResponseEntity<UserSettingDto> entity = restClient.post("/user/settings",
                    UserSettingDto.class, dto, UserSettingDto.class);
            // The reply is applied before the time is recorded, so a failure here leaves the old
            // time and the next call tries again.
            userSettingStore.applyRemote(entity.getBody());

            // 记录同步时间
            SharedPreferences prefs2 = SyncDates.getPrefs(GenieApplication.getAppContext());
            // currentTime was read before the request, so the next hour is counted from when the
            // sync began.
            prefs2.edit().putLong("user_setting_last_sync_time", currentTime).apply();

        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        }
    }

    @Override
    public void syncDeleteds(Context context) throws AuthException, ApiException {
        // Pushes local deletion records in slices of 20 and removes each one the server echoes
        // with a lastModified. It then pulls the server's deletions in pages of 50 since the
        // stored marker and purges them locally, saving the marker after every page.
        final int batchSize = 20;
        final DeletedRepository deletedRepository = DeletedRepository.getInstance();
        try {
            final List<DeletedRecord> deletedRecords = deletedRepository.getDeletedRecords();
            final List<DeletedDto> dtoList = new ArrayList<>(batchSize);
            int fromIndex = 0;
            int dataSize = deletedRecords.size();
            while (dataSize != 0) {
                int toIndex = fromIndex + batchSize;
                if (toIndex > dataSize) {
                    toIndex = dataSize;
                }

                // push
                dtoList.clear();
                for (int i = fromIndex; i < toIndex; i++) {
                    dtoList.add(DtoMapper.toDeletedDto(deletedRecords.get(i)));
                }
                // The reply must follow the order of the sent slice.
                ResponseEntity<DeletedDto[]> response = restClient.post("/deleteds",
                        DeletedDto[].class, dtoList.toArray(new DeletedDto[dtoList.size()]), DeletedDto[].class);
                DeletedDto[] result = response.getBody();

                // recover
                deletedRepository.startBatch();
                for (int i = fromIndex; i < toIndex; i++) {
                    DeletedDto dto = result[i - fromIndex];
                    // A reply without lastModified leaves its deletion record in place, so the
                    // record is sent again on the next sync.
                    if (dto.lastModified != null) {
                        deletedRepository.deleteRecord(deletedRecords.get(i));
                    }
                }
                deletedRepository.endBatch();

                // next
                if (toIndex >= dataSize)
                    break;
                fromIndex = toIndex;
            }

            final SharedPreferences prefs = SyncDates.getPrefs(context);
            FetchRequestDto fetchRequest = new FetchRequestDto();
            // Defaults to 0 when no deletion has been pulled yet, which asks for every deletion.
            fetchRequest.lastSyncTime = prefs.getLong("deleted_last_sync_time", 0L);

            DeletedDto[] deletedDtoList;

            do {

                if (AppConfig.debugMode)
                    Log.d(TAG, "syncDeleted:lastSyncTime" + fetchRequest.lastSyncTime);
                ResponseEntity<DeletedDto[]> deletedResponse = restClient.post("/deleteds/sync",
                        FetchRequestDto.class, fetchRequest, DeletedDto[].class);
                deletedDtoList = deletedResponse.getBody();
                // An empty or missing page ends the pull. Markers from earlier pages are already
                // saved.
                if (deletedDtoList == null || deletedDtoList.length == 0)
                    break;
                // One entity is created per page and refilled for every DTO before it is passed to
                // purgeRecord.
                DeletedRecord deletedRecord = new DeletedRecord();
                deletedRepository.startBatch();

                for (DeletedDto dto : deletedDtoList) {
                    if (AppConfig.debugMode)
                        Log.d(TAG, "syncDeleted:deletedDto" + dto.toString());

                    deletedRepository.purgeRecord(DtoMapper.fillDeletedEntity(dto, deletedRecord));

                    // 更新抓取标记
                    if (dto.lastModified > fetchRequest.lastSyncTime)
                        fetchRequest.lastSyncTime = dto.lastModified;
                }

                deletedRepository.endBatch();

                // Saved per page, unlike syncFoods and syncFavorites, so progress survives a
                // failure on a later page.
                prefs.edit()
                        .putLong("deleted_last_sync_time", fetchRequest.lastSyncTime)
                        .apply();

            } while (deletedDtoList.length >= 50);

        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        } finally {
            deletedRepository.endBatch();
        }
    }

    //---------------------------------------------------
    // 账户找回模块
    //---------------------------------------------------
    @Override
    public String recoverByEmail(Context context, String email) throws AuthException, ApiException {
        // Sends the email and the language part of the default locale, so en_US sends "en". The
        // server's reply body is returned as a String, or null when there is no body.
        try {
            UserRecoverDto dto = new UserRecoverDto();
            dto.email = email;
            dto.locale = Locale.getDefault().getLanguage();
            ResponseEntity<String> response = restClient.post("/user/recover/email",
                    UserRecoverDto.class, dto, String.class);
            return response.getBody();

        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        }
    }

    @Override
    public Boolean verifyRecoveryCode(Context context, String requestId, String code) throws AuthException, ApiException {
        // Posts the request id and code with the locale language. The Boolean is returned as
        // received and may be null when the reply has no body.
        try {
            UserRecoverDto dto = new UserRecoverDto();
            dto.requestId = requestId;
            dto.verifyCode = code;
            dto.locale = Locale.getDefault().getLanguage();
            ResponseEntity<Boolean> response = restClient.post("/user/recover/verify",
                    UserRecoverDto.class, dto, Boolean.class);
            return response.getBody();

        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        }
    }

    @Override
    public Boolean resetPassword(Context context, String requestId, String code, String password) throws AuthException, ApiException {
        // Sends the request id, the code and the new password in one DTO to /user/recover/reset.
        // The server's Boolean is returned unchanged.
        try {
            UserRecoverDto dto = new UserRecoverDto();
            dto.requestId = requestId;
            dto.verifyCode = code;
            dto.password = password;
            dto.locale = Locale.getDefault().getLanguage();
            ResponseEntity<Boolean> response = restClient.post("/user/recover/reset",
                    UserRecoverDto.class, dto, Boolean.class);
            return response.getBody();

        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        }

    }
    //---------------------------------------------------
    // 商城 模块
    //---------------------------------------------------
    @Override
    public void syncShopProducts(Context context, boolean force) throws AuthException, ApiException {
        // Runs in two independent phases. First it downloads the category JSON from the static
        // host, and only stores it when its version is newer. Then it fetches the product list
        // through the RestClient and stores it. Failures in the category phase are only logged;
        // product failures are converted and thrown. The sync time is saved only after the
        // products are stored.
        final SharedPreferences prefs = SyncDates.getPrefs(context);
        long lastSyncTime = prefs.getLong("shop_product_last_sync_time", 0L);
        // Calls within one minute of the last sync are always skipped. Otherwise, force skips only
        // the 24-hour wait. For example, a forced call five minutes after the last sync runs, a
        // forced call after 30 seconds does not, and an unforced call runs after 25 hours.
        long currentTime = System.currentTimeMillis();
        // Debounce at least 1 minute
        // Force a re-download every 24 hours
        if (currentTime - lastSyncTime < 60 * 1000 || (!force && currentTime - lastSyncTime < 24 * 3600 * 1000))
            return;

        try {
            // The URL is absolute. createRequest leaves URLs starting with "http" alone, so with
            // an http or https scheme the API base URL is not put in front.
            Response<ShopCategoryResponseDto> catResponse = createRequest(context, AppConfig.scheme + "://" + AppConfig.staticHost + "/shop/categories.json")
                    .as(new TypeToken<ShopCategoryResponseDto>(){})
                    .withResponse()
                    .get();
            ShopCategoryResponseDto categoryRes = catResponse.getResult();
            // The stored version defaults to 0, so the first download with any positive version is
            // stored.
            int version = SyncDates.getPrefs(context).getInt("shop_category_version", 0);
            if (catResponse.getHeaders().getResponseCode() == 200) {
                // Only a strictly newer version is written. Stored 3 and served 4 rewrites the
                // categories; served 3 again is skipped.
                if (categoryRes.version > version) {
                    ShopCategoryStore store = ShopCategoryStore.getInstance();
                    try {
                        store.startBatch();
                        // Within one batch, touchSyncTime runs before the categories are saved and
                        // deleteStale runs after them.
                        store.touchSyncTime();
                        for (ShopCategoryDto dto : categoryRes.data) {
                            ShopCategory cat = store.findById(dto.id);
                            cat = DtoMapper.fillShopCategoryEntity(dto, cat);
                            store.save(cat);
                        }
                        store.deleteStale();
                    } finally {
                        store.endBatch();
                    }
                    // The new version is stored only after the batch has ended.
                    SyncDates.getPrefs(context).edit().putInt("shop_category_version", categoryRes.version).apply();
                }
            } else {
                // Non-200 replies are logged with the code and the exception message, and the
                // product phase still runs.
                Analytics.logErrorMessage("bapi", "ShopCat", "code=" + catResponse.getHeaders().getResponseCode() + ",ex=" + catResponse.getException().getMessage());
            }
        } catch (Exception e) {
            Analytics.logError("bapi", "ShopCat", e);
        }

        try {
            // Builds the relative path "/shop/product?shopVer=1" for the RestClient.
            Uri apiUri = Uri.parse("/shop/product").buildUpon()
                    .appendQueryParameter("shopVer", "1")
                    .build();
            ResponseEntity<ShopProductResponseDto> response = restClient.get(apiUri.toString(), ShopProductResponseDto.class);
            ShopProductResponseDto productRes = response.getBody();

            ShopProductCache cache = ShopProductCache.getInstance();
            try {
                cache.startBatch();
                // Called before the products are saved, with deleteStale after them, in one batch.
                cache.updateSyncTime();
                for (ShopProductDto dto : productRes.data) {
                    ShopProduct product = cache.findById(dto.id);
                    product = DtoMapper.fillShopProductEntity(dto, product);

                    if (dto.children != null) {
                        // Parent range from children: minPrice is the smallest child price and
                        // maxMsrp the largest child msrp, with 0 read as "not set yet". For
                        // example, children priced 10 and 15 clear the flag on the second child,
                        // so the parent gets the red "$10 起" price text instead of a range.
                        boolean hasSamePrice = true;
                        int minPrice = 0;
                        int maxMsrp = 0;
                        for (ShopProductDto dtoChild : dto.children) {
                            // Each child is merged by its own id, linked to its parent through
                            // setParentId, and saved before the parent.
                            ShopProduct child = cache.findById(dtoChild.id);
                            child = DtoMapper.fillShopProductEntity(dtoChild, child);
                            child.setParentId(dto.id);
                            cache.saveProduct(child);
                            if (minPrice != 0 && minPrice != child.getPrice())
                                hasSamePrice = false;
                            if (minPrice == 0 || minPrice > child.getPrice())
                                minPrice = child.getPrice();
                            if (maxMsrp == 0 || maxMsrp < child.getMsrp())
                                maxMsrp = child.getMsrp();
                        }
                        // When all children share one price, the parent shows that price with the
                        // largest child msrp. For example, children at 12 and 12 with msrp 20 and
                        // 25 give the parent price 12 and msrp 25.
                        if (hasSamePrice) {
                            product.setPrice(minPrice);
                            product.setMsrp(maxMsrp);
                        }
                        else {
                            // An existing price text is never replaced by the generated "from" text.
                            if (TextUtils.isEmpty(product.getPriceText()))
                                product.setPriceText("<font color='red'>$" + minPrice + "</font> 起");
                        }
                    }
                    // The parent is saved after its children, with any price or price text derived
                    // above.
                    cache.saveProduct(product);
                }
                cache.deleteStale();

                // Written inside the batch, after deleteStale, so a failure earlier in the product
                // phase leaves the old time.
                SyncDates.getPrefs(GenieApplication.getAppContext()).edit().putLong("shop_product_last_sync_time", currentTime).apply();

            } finally {
                cache.endBatch();
            }
        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Pushes each dirty order one after another, each waiting for its reply. The first failure
     * stops the remaining orders and is thrown as ApiException or AuthException.
     */
    @Override
    public void syncShopOrders(Context context) throws AuthException, ApiException {
        final ShopOrderCache cache = ShopOrderCache.getInstance();
        try {
            for (ShopOrder order: cache.findDirty()) {
                pushShopOrder(context, order);
            }
        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        } catch (InterruptedException | ExecutionException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Looks up a single order by id and pushes it the same way as syncShopOrders.
     */
    @Override
    public void syncShopOrder(Context context, long orderId) throws AuthException, ApiException {
        final ShopOrderCache cache = ShopOrderCache.getInstance();
        try {
            ShopOrder order = cache.findById(orderId);
            pushShopOrder(context, order);
        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        } catch (InterruptedException | ExecutionException e) {
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Sends the order as JSON through Ion and blocks on get(). The reply is merged into the same
     * order object, which is then marked clean. Ion failures arrive as ExecutionException, which
     * the callers wrap in ApiException without checking for a 401.
     */
    private void pushShopOrder(Context context, ShopOrder order)
            throws AuthException, ApiException, ExecutionException, InterruptedException {
        ShopOrderDto result = this.createRequest(context, "/shop/order/sync")
                .setJsonObjectBody(DtoMapper.toShopOrderDto(order))
                .as(ShopOrderDto.class)
                .get();
        order = DtoMapper.fillShopOrderEntity(result, order);
        ShopOrderCache.getInstance().markClean(order);
    }

    /**
     * Returns at once. The request body is an empty FetchRequestDto, and the reply goes to a
     * ShopOrderCallback that wraps the caller's callback together with this client.
     */
    @Override
    public void fetchShopOrders(Context context, FutureCallback<ShopOrderResponseDto> callback) {
        this.createRequest(context, "/shop/order/get")
                .setJsonObjectBody(new FetchRequestDto())
                .as(ShopOrderResponseDto.class)
                .withResponse()
                .setCallback(new ShopOrderCallback(this, callback));
    }

    /**
     * Sends the order through the RestClient and merges the returned order into the local one,
     * marking it clean. The method then returns only the payment part of the reply.
     */
    @Override
    public ShopPaymentDto createPayment(Context context, ShopOrder order) throws AuthException, ApiException {
        try {
            ShopOrderDto dto = DtoMapper.toShopOrderDto(order);
            ResponseEntity<ShopOrderDto> entity = restClient.post("/shop/order/payment/create",
                    ShopOrderDto.class, dto, ShopOrderDto.class);
            ShopOrderDto result = entity.getBody();
            order = DtoMapper.fillShopOrderEntity(result, order);
            ShopOrderCache.getInstance().markClean(order);
            return result.payment;
        } catch (RestClientException e) {
            if (e.getMessage().contains("401")) { // login required
                throw new AuthException("Login required.");
            }
            throw new ApiException(e.getMessage(), e);
        }
    }

    /**
     * Builds the ad request from the category, the profile's gender and age, the device country
     * and the ids to exclude. It returns the Ion future, so callers can either wait on it or rely
     * on the callback.
     */
    @Override
    public Future<Response<AdvertisingDto>> fetchAdvertisements(Context context, int category, List<Integer> exclude, FutureCallback<Response<AdvertisingDto>> callback) {
        AdRequestDto dto = new AdRequestDto();
        dto.category = category;
        Profile profile = ProfileStore.getProfile();
        // Calling equals on the constant avoids a NullPointerException when gender is null; a null
        // gender gives false.
        dto.isGirl = Integer.valueOf(1).equals(profile.gender);
        dto.age = profile.getAge();
        dto.country = AppUtils.getCountryCode2(context);
        dto.exclude = exclude;
        return this.createRequest(context, "/ad/v1").setJsonObjectBody(dto)
                .as(new TypeToken<AdvertisingDto>(){})
                .withResponse()
                .setCallback(callback);
    }

    /**
     * Sends the ad id alone as the JSON body and does not wait; the reply is never read.
     */
    @Override
    public void reportAdClick(Context context, long id) {
        this.createRequest(context, "/ad/v1/click").setJsonObjectBody(id)
                .asString();
    }

    /**
     * Adds the RestClient's base URL to relative paths, so "/ad/v1" becomes the base URL plus
     * "/ad/v1". Every Ion request built here gets AppConfig.longTimeout.
     */
    private Builders.Any.B createRequest(Context context, String url) {
        if (!url.startsWith("http"))
            url = this.restClient.getBaseUrl() + url;
        Builders.Any.B request = Ion.with(context).load(url).setTimeout(AppConfig.longTimeout);
        // Without a signed-in account (ads can load then) the request goes without a token.
        return AccountUtils.getOauthInfo() == null ? request
                : request.setHeader("Authorization", "Bearer " + AccountUtils.getOauthInfo().getValue());
    }
}
