/*
 * Stores and queries exercises through a DAO taken once from the shared session when the single,
 * lazily created instance is built. Each local write sets the dirty flag and then calls
 * notifyChanged; markSynced clears the flag instead. A deletion is first recorded in
 * DeletedRepository and only then removed. Reads go by local id, server id or flag, through raw
 * SQL over exercise_record for recent use, or through an optional category and keyword search.
 */
package unnamed;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.QueryBuilder;
import com.elvirix.genie.R;
import com.elvirix.genie.dao.ExerciseDao;

import java.util.ArrayList;
import java.util.List;

public class ExerciseManager extends SyncedRepository<Exercise> {

    private static ExerciseManager instance;

    public static ExerciseManager getInstance() {
        if (instance == null) {
            instance = new ExerciseManager();
        }

        return instance;
    }

    @Override
    public int getTableId() {
        // Fixed table id handed to the sync base class for this repository.
        return 3;
    }

    private final ExerciseDao exerciseDao;

    private ExerciseManager() {
        exerciseDao = DbInitializer.getDaoSession().getExerciseDao();
    }

    public Exercise findById(Long id) {
        // A null id returns null without a query; otherwise load yields the row, or null when no
        // row has that key.
        return id == null ? null : exerciseDao.load(id);
    }

    /**
     * When several rows share the server id, the first one returned is used; a null id or no match
     * gives null.
     */
    public Exercise findByServerId(Long id) {
        Exercise exercise = null;
        if (id != null) {
            QueryBuilder<Exercise> qb = exerciseDao.queryBuilder();
            qb.where(ExerciseDao.Properties.ServerId.eq(id));
            List<Exercise> exercises = qb.list();
            if (exercises.size() != 0) {
                exercise = exercises.get(0);
            }
        }
        return exercise;
    }

    public void deleteExercise(Exercise record) {
        // The deletion is recorded before the delete call, so if recording throws, the row is
        // still stored.
        DeletedRepository.getInstance().recordDeletion(record);
        exerciseDao.delete(record);
        notifyChanged();
    }

    public void checkCustomExerciseLimit() throws FreemiumLimitException {
        // type 2 marks a custom exercise
        QueryBuilder<Exercise> qb = exerciseDao.queryBuilder();
        qb.where(ExerciseDao.Properties.Type.eq(2));
        // The limit counts rows with type 2 only. With 19 stored, the 20th saves; with 20 stored,
        // the 21st throws.
        if (qb.count() >= 20) {
            throw new FreemiumLimitException(R.string.err_limit_custom_exercise_count, 20);
        }
    }

    public void saveCustom(Exercise exercise) throws FreemiumLimitException {
        // Only type 2 is checked against the limit; other types are inserted without a count.
        // Dirty is set before the insert, so the new row shows up in findDirty.
        if (exercise.getType() == 2) {
            checkCustomExerciseLimit();
        }
        exercise.setDirty(true);
        exerciseDao.insert(exercise);
        notifyChanged();
    }

    /**
     * insertOrReplace covers both new and existing rows. lastModified is set to now in milliseconds.
     */
    public void markModified(Exercise exercise) {
        exercise.setDirty(true);
        exercise.setLastModified(System.currentTimeMillis());
        exerciseDao.insertOrReplace(exercise);
        notifyChanged();
    }

    public void markSynced(Exercise exercise) {
        // With dirty cleared, the row no longer appears in findDirty until it is modified again.
        exercise.setDirty(false);
        // Pulled exercises are new rows, pushed ones are already stored.
        exerciseDao.insertOrReplace(exercise);
        notifyChanged();
    }

    public void linkExerciseRecords() {
        // Delegates to the record store, which fills a missing local exercise id on each record
        // from the matching exercise's server id.
        ExerciseRecordStore.getInstance().linkLocalIds();
    }

    public LazyList<Exercise> findMyExercises() {
        QueryBuilder<Exercise> qb = exerciseDao.queryBuilder();
        qb.where(ExerciseDao.Properties.IsMyExercise.eq(true));
        return qb.listLazy();
    }

    public LazyList<Exercise> findRecentlyUsed() {
        // Raw SQL appended to the DAO's select, where t is the exercise table. It keeps only
        // exercises with at least one exercise_record whose exercise_id equals their server_id,
        // ordered by their latest record_time, newest first.
        StringBuilder builder = new StringBuilder();
        builder.append(" WHERE EXISTS ( SELECT er.record_time ")
                .append(" FROM exercise_record er WHERE er.exercise_id = t.server_id")
                .append(")");
        builder.append("ORDER BY ( SELECT MAX(er.record_time) ")
                .append(" FROM exercise_record er WHERE er.exercise_id = t.server_id")
                .append(") DESC ");
        return exerciseDao.queryRawCreate(builder.toString()).listLazy();
    }

    public LazyList<Exercise> search(String category, String keyword) {
        StringBuilder builder = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        // "WHERE 1" is always true, so each optional filter can start with AND; with both
        // arguments null, every exercise is returned in no set order.
        builder.append("WHERE 1 ");
        if (category != null) {
            builder.append(" AND category = ?");
            args.add(category);
        }
        if (keyword != null) {
            // A row matches when the keyword appears anywhere in its name or description. Names
            // that start with the keyword sort first, since that LIKE yields 1 or 0: keyword "run"
            // puts "Running" ahead of "Trail run".
            builder.append(" AND (name LIKE ? OR description LIKE ?) ")
                    .append("ORDER BY name LIKE ? DESC ");
            // Arguments must follow the placeholder order: the category, then two
            // contains-patterns, then the prefix pattern. Any % or _ in the keyword acts as a
            // wildcard.
            args.add("%" + keyword + "%");
            args.add("%" + keyword + "%");
            args.add(keyword + "%");
        }
        return exerciseDao.queryRawCreate(builder.toString(), args.toArray()).listLazy();
    }

    public List<Exercise> findDirty() {
        // Returns every row with dirty set, that is, rows written locally and not yet passed to
        // markSynced.
        QueryBuilder<Exercise> qb = exerciseDao.queryBuilder();
        qb.where(ExerciseDao.Properties.IsDirty.eq(true));
        return qb.list();
    }
}
