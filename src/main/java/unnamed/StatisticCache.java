/*
 * Stores daily statistic records through one shared instance and its DAO. Lookups return one day
 * of a type, every day of a type newest first, or the last sync time kept on the newest day of a
 * type. save calls notifyChanged after writing.
 */
package unnamed;

import de.greenrobot.dao.query.QueryBuilder;
import com.elvirix.genie.dao.StatisticDao;

import java.util.List;

public class StatisticCache extends SyncedRepository<StatisticRecord> {

    private static StatisticCache instance;

    private StatisticDao statisticDao;

    public static StatisticCache getInstance() {
        if (instance == null) {
            instance = new StatisticCache();
        }
        return instance;
    }

    private StatisticCache() {
        statisticDao = DbInitializer.getDaoSession().getStatisticDao();
    }

    public void save(StatisticRecord record) {
        statisticDao.insertOrReplace(record);
        notifyChanged();
    }

    /**
     * The two where calls are ANDed, and limit 1 returns at most the first match.
     */
    public StatisticRecord findByDateAndType(String date, int type) {
        QueryBuilder<StatisticRecord> qb = statisticDao.queryBuilder();
        qb.where(StatisticDao.Properties.RecordDate.eq(date));
        qb.where(StatisticDao.Properties.Type.eq(type));
        qb.limit(1);

        List<StatisticRecord> records = qb.list();
        return records.size() == 0 ? null : records.get(0);
    }

    public List<StatisticRecord> findByType(int type) {
        QueryBuilder<StatisticRecord> qb = statisticDao.queryBuilder();
        qb.where(StatisticDao.Properties.Type.eq(type));
        // recordDate is compared as text, so newest first holds only for date strings that sort in
        // date order.
        qb.orderDesc(StatisticDao.Properties.RecordDate);

        return qb.list();
    }

    /**
     * Returns null when no record of the type exists or when the newest one has no stored sync
     * time.
     */
    public Long findLastSyncTimeByType(int type) {
        QueryBuilder<StatisticRecord> qb = statisticDao.queryBuilder();
        qb.where(StatisticDao.Properties.Type.eq(type));
        qb.orderDesc(StatisticDao.Properties.RecordDate);
        qb.limit(1);

        List<StatisticRecord> records = qb.list();
        Long lastSyncTime = null;
        if (records.size() != 0) {
            StatisticRecord record = records.get(0);
            lastSyncTime = record.getLastSyncTime();
        }
        return lastSyncTime;
    }

    @Override
    public int getTableId() {
        return 0;
    }

}
