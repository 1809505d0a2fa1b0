/*
 * Plain holder for sync times, a diary, and lists of food, habit and exercise records.
 */
package unnamed;

import java.util.List;

public class CacheSnapshot {
    public long lastSyncTime;
    public long lastSyncEndTime;
    public Diary diary;
    public List<FoodRecord> foodRecords;
    public List<HabitItem> habitRecords;
    public List<ExerciseRecord> exerciseRecords;
}
