/*
 * Reads and writes Diary entries through the session's DiaryDao. It covers lookups by date, by
 * server id or by an incoming DTO, the dirty-flag toggles that also save the entry, and the
 * current week's emotions. Every write calls notifyChanged after saving.
 */
package unnamed;

import de.greenrobot.dao.query.QueryBuilder;
import com.elvirix.genie.dao.DiaryDao;
import com.elvirix.genie.domain.DiaryDto;

import java.sql.Date;
import java.util.Calendar;
import java.util.List;

public class DiaryRepository extends SyncedRepository<Diary> {

    private static DiaryRepository instance;
    private DiaryDao diaryDao;

    public static DiaryRepository getInstance() {
        if (instance == null) {
            instance = new DiaryRepository();
        }
        return instance;
    }

    private DiaryRepository() {
        diaryDao = DbInitializer.getDaoSession().getDiaryDao();
    }

    @Override
    public int getTableId() {
        return 7;
    }

    /**
     * insertOrReplace both creates a new row and overwrites a stored one with the same key, so
     * callers need not know whether the diary is stored yet.
     */
    public void markDirty(Diary diary) {
        diary.setDirty(true);
        diaryDao.insertOrReplace(diary);
        notifyChanged();
    }

    public void markClean(Diary diary) {
        diary.setDirty(false);
        diaryDao.insertOrReplace(diary);
        notifyChanged();
    }

    public Diary findByDate(String date) {
        QueryBuilder<Diary> qb = diaryDao.queryBuilder();
        qb.where(DiaryDao.Properties.RecordDate.eq(date));
        qb.limit(1);
        List<Diary> items = qb.list();
        return items.size() == 0 ? null : items.get(0);
    }

    public Diary findByServerId(long serverId) {
        QueryBuilder<Diary> qb = diaryDao.queryBuilder();
        qb.where(DiaryDao.Properties.ServerId.eq(serverId));
        List<Diary> items = qb.list();
        qb.limit(1);
        return items.size() == 0 ? null : items.get(0);
    }

    /**
     * A downloaded record matches either by its server id or by a local entry that is dirty, has
     * no server id and has the same date. This lets an entry made before it had a server id be
     * paired with the server's copy.
     */
    public Diary findByDto(DiaryDto record) {
        QueryBuilder<Diary> qb = diaryDao.queryBuilder();
        qb.whereOr(DiaryDao.Properties.ServerId.eq(record.id),
                qb.and(DiaryDao.Properties.IsDirty.eq(true),
                        DiaryDao.Properties.ServerId.isNull(),
                        DiaryDao.Properties.RecordDate.eq(record.recordDate)));
        qb.limit(1);
        return qb.list().size() == 0 ? null : qb.list().get(0);
    }

    public Integer[] getWeekEmotions() {
        // Example: on a Thursday the calendar rolls back to that week's Monday. A diary dated that
        // Wednesday gives idx 2 and one on the Sunday gives idx 6, while later dates give 7 or
        // more and are dropped. Days with no entry stay null in the array.
        Calendar mondayCal = JulianDateUtils.rollBackToMonday(Calendar.getInstance());
        int mondayJulian = JulianDateUtils.julianDayFromMillis(mondayCal.getTimeInMillis());
        Integer[] emotions = new Integer[7];

        QueryBuilder<Diary> qb = diaryDao.queryBuilder();
        qb.where(DiaryDao.Properties.RecordDate.ge(
                new Date(mondayCal.getTimeInMillis()).toString()));
        qb.limit(7);
        for (Diary diary : qb.list()) {
            int idx = JulianDateUtils.julianDayFromDateString(diary.getRecordDate()) - mondayJulian;
            if (idx >= 0 && idx < 7) {
                emotions[idx] = diary.getEmotion();
            }
        }
        return emotions;
    }

    public List<Diary> getDirtyDiaries() {
        QueryBuilder<Diary> qb = diaryDao.queryBuilder();
        qb.where(DiaryDao.Properties.IsDirty.eq(true));
        return qb.list();
    }
}
