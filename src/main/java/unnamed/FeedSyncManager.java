/*
 * Brings the local food, exercise, habit item, habit record, diary and measurement stores up to
 * date from the server feed. syncFeed sends the stored sync times and a continuation token and
 * gets back one page of item digests. It keeps only the digests that needsUpdate flags, requests
 * the full items for those, and applies them inside the calling session's batch. Only then are the
 * page's sync time and end time written to the SyncDates preferences, which the next call reads.
 * The singleton holds the six store instances taken at construction.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elvirix.genie.domain.DiaryDto;
import com.elvirix.genie.domain.ExerciseRecordDto;
import com.elvirix.genie.domain.FeedDigestDto;
import com.elvirix.genie.domain.FeedDto;
import com.elvirix.genie.domain.FeedRequestDto;
import com.elvirix.genie.domain.FoodRecordDto;
import com.elvirix.genie.domain.HabitItemDto;
import com.elvirix.genie.domain.HabitRecordDto;
import com.elvirix.genie.domain.MeasurementDto;
import com.elvirix.genie.domain.PageDto;

import java.util.ArrayList;
import java.util.List;

public class FeedSyncManager {
    private static final String TAG = FeedSyncManager.class.getSimpleName();
    private static FeedSyncManager instance;
    private final FoodRecordManager foodRecordCache;
    private final ExerciseRecordStore exerciseRecordCache;
    private final HabitItemManager habitItemCache;
    private final HabitRecordStore habitRecordCache;
    private final DiaryRepository diaryCache;
    private final MeasurementStore measurementCache;

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance; the public
     * constructor can still make others.
     */
    public static synchronized FeedSyncManager getInstance() {
        if (instance == null) {
            instance = new FeedSyncManager();
        }
        return instance;
    }

    public FeedSyncManager() {
        foodRecordCache = FoodRecordManager.getInstance();
        exerciseRecordCache = ExerciseRecordStore.getInstance();
        habitItemCache = HabitItemManager.getInstance();
        habitRecordCache = HabitRecordStore.getInstance();
        diaryCache = DiaryRepository.getInstance();
        measurementCache = MeasurementStore.getInstance();
    }

    public PageDto<FeedDigestDto> syncFeed(FetchRequest request, Context context, String nextToken) {
        FeedRequestDto feedRequest = new FeedRequestDto();
        SharedPreferences prefs = SyncDates.getPrefs(context);
        feedRequest.lastSyncTime = prefs.getLong("last_sync_time", 0);
        feedRequest.lastSyncEndTime = prefs.getLong("last_sync_end_time", 0);
        feedRequest.nextToken = nextToken;
        Log.d(TAG, feedRequest.toString());
        PageDto<FeedDigestDto> page =
                request.getApi().post("/feed", FeedRequestDto.class, feedRequest, PageDto.PageDtoFeedDigest.class).getBody();
        List<FeedDigestDto> itemsToFetch = new ArrayList<>(page.size);
        for (FeedDigestDto contentDto : page.content) {
            if (needsUpdate(contentDto)) {
                itemsToFetch.add(contentDto);
            }
        }
        // When every digest is current, the second request and the batch are skipped, but the sync
        // times below still advance.
        if (itemsToFetch.size() > 0) {
            FeedDto feedDto = request.getApi().post("/feed/items", FeedDigestDto[].class, itemsToFetch.toArray(new FeedDigestDto[itemsToFetch.size()]), FeedDto.class).getBody();
            // startBatch and endBatchNotifying bracket the writes on every store the request
            // attached.
            request.onFetchStart();
            applyFeed(feedDto);
            request.onFetchEnd();
        }
        // Reached only if both requests and the apply succeed; an exception leaves the stored
        // times unchanged, so the next call asks again from the same point.
        prefs.edit().putLong("last_sync_time", page.syncTime).putLong("last_sync_end_time", page.endTime).apply();
        return page;
    }

    // feed item types: 1 food record, 2 exercise record, 3 habit item, 4 habit record, 5 diary, 6 measurement
    public boolean needsUpdate(FeedDigestDto contentDto) {
        // A digest is fetched when no local entity has its server id, when the local one is dirty,
        // or when its stamp differs from the digest's lastModified; unknown types are always
        // fetched. Example: type 1, id 42, lastModified 1000 against a clean local food stamped
        // 1000 gives false and is skipped, while one stamped 900 gives true.
        boolean update;
        switch(contentDto.type) {
            case 1:
                FoodRecord food = foodRecordCache.findByServerId(contentDto.id);
                update = food == null || food.isDirty() || food.getLastModified() != contentDto.lastModified;
                break;
            case 3:
                HabitItem habitItem = habitItemCache.findByServerId(contentDto.id);
                update = habitItem == null || habitItem.isDirty() || habitItem.getLastModified() != contentDto.lastModified;
                break;
            case 4:
                HabitRecord habitRecord = habitRecordCache.findByServerId(contentDto.id);
                update = habitRecord == null || habitRecord.isDirty() || habitRecord.getLastModified() != contentDto.lastModified;
                break;
            // Diaries are compared by their last-update stamp rather than a last-modified value.
            case 5:
                Diary diary = diaryCache.findByServerId(contentDto.id);
                update = diary == null || diary.isDirty() || diary.getLastUpdate() != contentDto.lastModified;
                break;
            case 2:
                ExerciseRecord exercise = exerciseRecordCache.findByServerId(contentDto.id);
                update = exercise == null || exercise.isDirty() || exercise.getLastModified() != contentDto.lastModified;
                break;
            case 6:
                Measurement measurement = measurementCache.findByServerId(contentDto.id);
                // Measurements are compared by their sync stamp.
                update = measurement == null || measurement.isDirty() || measurement.getSyncStamp() != contentDto.lastModified;
                break;
            default:
                update = true;
        }
        return update;
    }

    /**
     * For each DTO, the store first looks up its matching local entity, DtoMapper fills that
     * entity from the DTO, and the store saves it as synced; each DTO is logged first.
     */
    public void applyFeed(FeedDto feedDto) {
        for (FoodRecordDto dto : feedDto.foodRecordDtos) {
            Log.d(TAG, dto.toString());
            foodRecordCache.markSynced(
                    DtoMapper.fillFoodRecordEntity(dto, foodRecordCache.findMatching(dto)));
        }
        for (ExerciseRecordDto dto : feedDto.exerciseRecordDtos) {
            Log.d(TAG, dto.toString());
            exerciseRecordCache.markSynced(
                    DtoMapper.fillExerciseRecordEntity(dto, exerciseRecordCache.findMatching(dto)));
        }
        for (HabitItemDto dto : feedDto.habitItemDtos) {
            Log.d(TAG, dto.toString());
            habitItemCache.markSynced(
                    DtoMapper.fillHabitItemEntity(dto, habitItemCache.findMatching(dto)));
        }
        for (HabitRecordDto dto : feedDto.habitRecordDtos) {
            Log.d(TAG, dto.toString());
            habitRecordCache.markSynced(DtoMapper.fillHabitRecordEntity(dto, habitRecordCache.findMatching(dto)));
        }
        // Runs once per feed, after all habit items and habit records of this feed are stored and
        // before diaries are applied.
        habitRecordCache.fixLocalIds();
        for (DiaryDto dto : feedDto.diaryDtos) {
            Log.d(TAG, dto.toString());
            diaryCache.markClean(DtoMapper.fillDiaryEntity(dto, diaryCache.findByDto(dto)));
        }
        for (MeasurementDto dto : feedDto.measureDtos) {
            Log.d(TAG, dto.toString());
            measurementCache.saveSynced(DtoMapper.fillMeasurementEntity(dto, measurementCache.findMatching(dto)));
        }
    }
}
