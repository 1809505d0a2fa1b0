/*
 * Stores body measurements locally and builds summaries from them. saveDirty and saveSynced write
 * a row with the dirty flag set or cleared and return its row id; findDirty lists the rows still
 * waiting to be sent. getLatestSummary and getRecentSummary fold several rows into one unsaved
 * Measurement holding the newest non-null value of each metric; the second only looks back seven
 * days. findMatching pairs a backend DTO with a local row, and findLastWeek lists the rows from
 * six days ago through today, newest first.
 */
package unnamed;

import de.greenrobot.dao.query.QueryBuilder;
import com.elvirix.genie.dao.MeasurementDao;
import com.elvirix.genie.domain.MeasurementDto;

import java.sql.Date;
import java.util.Calendar;
import java.util.List;

// Repository for user body measurements

public class MeasurementStore extends SyncedRepository<Measurement> {

    private static MeasurementStore instance;

    private MeasurementDao dao;

    public static MeasurementStore getInstance() {
        if (instance == null) {
            instance = new MeasurementStore();
        }
        return instance;
    }

    private MeasurementStore() {
        dao = DbInitializer.getDaoSession().getMeasurementDao();
    }

    public long saveDirty(Measurement measurement) {
        measurement.setDirty(true);
        // insertOrReplace returns the row id, which for a new measurement is the newly generated
        // key.
        long measurementId = dao.insertOrReplace(measurement);
        notifyChanged();
        return measurementId;
    }

    public long saveSynced(Measurement measurement) {
        // Clearing the flag keeps the row out of findDirty's results.
        measurement.setDirty(false);
        long measurementId = dao.insertOrReplace(measurement);
        notifyChanged();
        return measurementId;
    }

    public Measurement findById(long id) {
        return dao.load(id);
    }

    public Measurement findByDate(String date) {
        QueryBuilder<Measurement> queryBuilder = dao.queryBuilder();
        queryBuilder.where(MeasurementDao.Properties.RecordDate.eq(date));
        // Only the first row is loaded when several share a date. When there is none, the method
        // returns null.
        queryBuilder.limit(1);
        List<Measurement> records = queryBuilder.list();
        if (records.size() == 0) {
            return null;
        } else {
            return records.get(0);
        }
    }

    public Measurement getLatestSummary() {
        String tableName = dao.getTablename();
        // Each subquery finds the latest record_date on which one of the eleven metrics is
        // non-null. The outer WHERE keeps every row on any of those dates, newest first. For
        // example, if weight was last entered on day D3 and waist on day D1, the rows from D3 and
        // D1 come back with D3 first.
        List<Measurement> records = dao.queryRaw("WHERE " +
                "  record_date in (SELECT MAX(record_date) FROM " + tableName + " WHERE weight IS NOT NULL) " +
                "  OR record_date in (SELECT MAX(record_date) FROM " + tableName + " WHERE body_fat IS NOT NULL) " +
                "  OR record_date in (SELECT MAX(record_date) FROM " + tableName + " WHERE waist IS NOT NULL) " +
                "  OR record_date in (SELECT MAX(record_date) FROM " + tableName + " WHERE hip IS NOT NULL) " +
                "  OR record_date in (SELECT MAX(record_date) FROM " + tableName + " WHERE bmi IS NOT NULL) " +
                "  OR record_date in (SELECT MAX(record_date) FROM " + tableName + " WHERE daily_calorie IS NOT NULL) " +
                "  OR record_date in (SELECT MAX(record_date) FROM " + tableName + " WHERE MUSCLE_MASS IS NOT NULL) " +
                "  OR record_date in (SELECT MAX(record_date) FROM " + tableName + " WHERE BONE_MASS IS NOT NULL) " +
                "  OR record_date in (SELECT MAX(record_date) FROM " + tableName + " WHERE VISCERAL_FAT IS NOT NULL) " +
                "  OR record_date in (SELECT MAX(record_date) FROM " + tableName + " WHERE METABOLIC_AGE IS NOT NULL) " +
                "  OR record_date in (SELECT MAX(record_date) FROM " + tableName + " WHERE BODY_WATER IS NOT NULL) " +
                "ORDER BY record_date DESC", new String[0]);
        // A fresh, unsaved object: id, date and serverId stay null, and only the metric fields are
        // filled.
        Measurement summary = new Measurement();
        // Rows arrive newest first, so each metric takes its value from the first row where it is
        // non-null. For example, a D3 row with weight 70 and no waist, then a D1 row with weight
        // 72 and waist 80, give weight 70 and waist 80. An empty table leaves every metric null.
        for (Measurement m : records) {
            if (summary.getWeight() == null && m.getWeight() != null) summary.setWeight(m.getWeight());
            if (summary.getWaist() == null && m.getWaist() != null) summary.setWaist(m.getWaist());
            if (summary.getHip() == null && m.getHip() != null) summary.setHip(m.getHip());
            if (summary.getBodyFat() == null && m.getBodyFat() != null) summary.setBodyFat(m.getBodyFat());
            if (summary.getBmi() == null && m.getBmi() != null) summary.setBmi(m.getBmi());
            if (summary.getMetabolicAge() == null && m.getMetabolicAge() != null) summary.setMetabolicAge(m.getMetabolicAge());
            if (summary.getDailyCalorie() == null && m.getDailyCalorie() != null) summary.setDailyCalorie(m.getDailyCalorie());
            if (summary.getMuscleMass() == null && m.getMuscleMass() != null) summary.setMuscleMass(m.getMuscleMass());
            if (summary.getBoneMass() == null && m.getBoneMass() != null) summary.setBoneMass(m.getBoneMass());
            if (summary.getVisceralFat() == null && m.getVisceralFat() != null) summary.setVisceralFat(m.getVisceralFat());
            if (summary.getBodyWater() == null && m.getBodyWater() != null) summary.setBodyWater(m.getBodyWater());
        }
        return summary;
    }

    public Measurement getRecentSummary() {
        String tableName = dao.getTablename();
        // Same selection as getLatestSummary, plus a filter on the whole OR group:
        // DATE(record_date) must be strictly later than SQLite's DATE('now', '-7 day'), which is
        // computed in UTC. A metric whose latest entry falls before that window stays null in the
        // result.
        List<Measurement> records = dao.queryRaw("WHERE " +
                "  ( record_date in (SELECT MAX(record_date) FROM " + tableName + " WHERE weight IS NOT NULL) " +
                "  OR record_date in (SELECT MAX(record_date) FROM " + tableName + " WHERE body_fat IS NOT NULL) " +
                "  OR record_date in (SELECT MAX(record_date) FROM " + tableName + " WHERE waist IS NOT NULL) " +
                "  OR record_date in (SELECT MAX(record_date) FROM " + tableName + " WHERE hip IS NOT NULL) " +
                "  OR record_date in (SELECT MAX(record_date) FROM " + tableName + " WHERE bmi IS NOT NULL) " +
                "  OR record_date in (SELECT MAX(record_date) FROM " + tableName + " WHERE daily_calorie IS NOT NULL) " +
                "  OR record_date in (SELECT MAX(record_date) FROM " + tableName + " WHERE MUSCLE_MASS IS NOT NULL) " +
                "  OR record_date in (SELECT MAX(record_date) FROM " + tableName + " WHERE BONE_MASS IS NOT NULL) " +
                "  OR record_date in (SELECT MAX(record_date) FROM " + tableName + " WHERE VISCERAL_FAT IS NOT NULL) " +
                "  OR record_date in (SELECT MAX(record_date) FROM " + tableName + " WHERE METABOLIC_AGE IS NOT NULL) " +
                "  OR record_date in (SELECT MAX(record_date) FROM " + tableName + " WHERE BODY_WATER IS NOT NULL) ) " +
                "AND DATE(record_date) > (SELECT DATE('now', '-7 day'))" +
                "ORDER BY record_date DESC", new String[0]);
        // Same newest-first fold as getLatestSummary.
        Measurement summary = new Measurement();
        for (Measurement m : records) {
            if (summary.getWeight() == null && m.getWeight() != null) summary.setWeight(m.getWeight());
            if (summary.getWaist() == null && m.getWaist() != null) summary.setWaist(m.getWaist());
            if (summary.getHip() == null && m.getHip() != null) summary.setHip(m.getHip());
            if (summary.getBodyFat() == null && m.getBodyFat() != null) summary.setBodyFat(m.getBodyFat());
            if (summary.getBmi() == null && m.getBmi() != null) summary.setBmi(m.getBmi());
            if (summary.getMetabolicAge() == null && m.getMetabolicAge() != null) summary.setMetabolicAge(m.getMetabolicAge());
            if (summary.getDailyCalorie() == null && m.getDailyCalorie() != null) summary.setDailyCalorie(m.getDailyCalorie());
            if (summary.getMuscleMass() == null && m.getMuscleMass() != null) summary.setMuscleMass(m.getMuscleMass());
            if (summary.getBoneMass() == null && m.getBoneMass() != null) summary.setBoneMass(m.getBoneMass());
            if (summary.getVisceralFat() == null && m.getVisceralFat() != null) summary.setVisceralFat(m.getVisceralFat());
            if (summary.getBodyWater() == null && m.getBodyWater() != null) summary.setBodyWater(m.getBodyWater());
        }
        return summary;
    }

    public Measurement findByServerId(long serverId) {
        QueryBuilder<Measurement> queryBuilder = dao.queryBuilder();
        queryBuilder.where(MeasurementDao.Properties.ServerId.eq(serverId));
        // Only the first row with this server id is loaded; null when there is none.
        queryBuilder.limit(1);
        List<Measurement> records = queryBuilder.list();
        if (records.size() == 0) {
            return null;
        } else {
            return records.get(0);
        }
    }

    public Measurement findMatching(MeasurementDto dto) {
        QueryBuilder<Measurement> matchingBuilder = dao.queryBuilder();
        // Matches the row already linked to dto.id, or a dirty row on the same recordDate with no
        // server id yet. That second case pairs a measurement entered locally before upload with
        // the server's copy.
        matchingBuilder.whereOr(MeasurementDao.Properties.ServerId.eq(dto.id),
                matchingBuilder.and(MeasurementDao.Properties.IsDirty.eq(true),
                        MeasurementDao.Properties.ServerId.isNull(),
                        MeasurementDao.Properties.RecordDate.eq(dto.recordDate)));
        matchingBuilder.limit(1);
        // The query runs twice, once for the check and once to fetch the row.
        if (matchingBuilder.list().size() == 0) return null;
        return matchingBuilder.list().get(0);
    }

    public List<Measurement> findLastWeek() {
        QueryBuilder<Measurement> queryBuilder = dao.queryBuilder();
        Calendar calendar = Calendar.getInstance();
        JulianDateUtils.clearTimeOfDay(calendar);
        // Steps back six days from today; adding to DAY_OF_MONTH rolls over month and year.
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        // java.sql.Date.toString gives yyyy-MM-dd, and ge compares it as text. Run on the 10th,
        // the bound is the 4th, so today plus the six days before it are returned, seven days in
        // all.
        queryBuilder.where(MeasurementDao.Properties.RecordDate.ge(new Date(calendar.getTimeInMillis()).toString()));
        queryBuilder.orderDesc(MeasurementDao.Properties.RecordDate);
        return queryBuilder.list();
    }

    public List<Measurement> findDirty() {
        QueryBuilder<Measurement> queryBuilder = dao.queryBuilder();
        // Includes rows never uploaded, whose server id is still null; there is no other filter.
        queryBuilder.where(MeasurementDao.Properties.IsDirty.eq(true));
        return queryBuilder.list();
    }

    @Override
    public int getTableId() {
        // Matches Measurement's table id, so startSync sends the measurement table to the backend.
        return 8;
    }

}
