/*
 * Builds one raw SQL cursor for a day-by-day summary. For each everyday date after a cutoff, it
 * returns that day's weight and body fat with the latest earlier values, the food and exercise
 * calorie totals, the habit record count and the diary emotion. No DAO is kept; the query runs
 * directly on DbInitializer.database.
 */
package unnamed;

import android.database.Cursor;

import com.elvirix.genie.dao.EverydayDao;

import java.sql.Date;
import java.util.Calendar;

public class EverydayRepository extends SyncedRepository<Everyday> {

    private static EverydayRepository instance;

    public static EverydayRepository getInstance() {
        if (instance == null) {
            instance = new EverydayRepository();
        }
        return instance;
    }

    private EverydayRepository() {
    }

    @Override
    public int getTableId() {
        // 0 is not one of the table codes that DeletedRepository.purgeRecord accepts.
        return 0;
    }

    /**
     * toDate is in epoch milliseconds, and 0 means now. Only dates strictly after that day are
     * returned, newest first, and the caller must close the cursor.
     */
    public Cursor queryEverydayCursor(final long toDate) {
        Calendar calendar = Calendar.getInstance();
        if (toDate != 0) {
            calendar.setTimeInMillis(toDate);
        }
        StringBuilder rawQuery = new StringBuilder();
        // the_date is appended as a bare column name rather than a value, so each subquery is
        // correlated with the current everyday row. record_time is divided by 1000 because DATE
        // with unixepoch takes seconds, and localtime puts day boundaries in device time. A diary
        // with a null emotion yields -1, while no diary yields null. A day is kept only if it has
        // some data or falls within the last seven days up to today.
        rawQuery.append("SELECT  *")
                .append(", (SELECT weight FROM measurement WHERE record_date = ").append("the_date").append(") weight")
                .append(", (SELECT weight FROM measurement WHERE record_date < ").append("the_date").append(" AND weight IS NOT NULL ORDER BY record_date DESC LIMIT 1) pre_weight")
                .append(", (SELECT body_fat FROM measurement WHERE record_date = ").append("the_date").append(") body_fat")
                .append(", (SELECT body_fat FROM measurement WHERE record_date < ").append("the_date").append(" AND body_fat IS NOT NULL ORDER BY record_date DESC LIMIT 1) pre_body_fat")
                .append(", (SELECT sum(calorie) FROM food_record WHERE DATE(record_time/1000, 'unixepoch', 'localtime') = ")
                .append("the_date").append(") food_calorie")
                .append(", (SELECT sum(calorie) FROM exercise_record WHERE DATE(record_time/1000, 'unixepoch', 'localtime') = ")
                .append("the_date").append(") exe_calorie")
                .append(", (SELECT count(*) FROM habit_record WHERE date = ").append("the_date").append(" GROUP BY date) habit_count ")
                .append(", (SELECT IFNULL(emotion, -1) FROM diary WHERE record_date = ").append("the_date").append(") emotion ")
                .append("FROM everyday WHERE ").append(EverydayDao.Properties.TheDate.columnName)
                .append(" > Date('").append(new Date(calendar.getTimeInMillis()).toString()).append("') ")
                .append("AND (weight IS NOT NULL   OR body_fat IS NOT NULL   OR the_date IN ")
                .append("(SELECT DATE(record_time/1000, 'unixepoch', 'localtime') FROM food_record)   OR the_date IN ")
                .append("(SELECT DATE(record_time/1000, 'unixepoch', 'localtime') FROM exercise_record)   OR habit_count IS NOT NULL   OR ")
                .append("emotion IS NOT NULL   OR (")
                .append(EverydayDao.Properties.TheDate.columnName).append(" > date('now', '-7 day', 'localtime')     AND ")
                .append(EverydayDao.Properties.TheDate.columnName).append(" <= date('now', 'localtime') ))")
                .append("ORDER BY ").append(EverydayDao.Properties.TheDate.columnName).append(" DESC ");
        return DbInitializer.database.rawQuery(rawQuery.toString(), null);
    }

}
