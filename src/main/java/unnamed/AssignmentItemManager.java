/*
 * Singleton repository for AssignmentItem rows over greenDAO, built on SyncedRepository. It finds
 * the local copy of a server DTO, saves rows as synced or dirty and calls notifyChanged after each
 * write, and lists a week's items or the unsent ones. markDirty is what puts a row into listDirty,
 * and markSynced takes it out.
 */
package unnamed;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import com.elvirix.genie.dao.AssignmentItemDao;
import com.elvirix.genie.domain.AssignmentItemDto;

import java.util.Calendar;
import java.util.List;

/**
 * 运动管理器
 */
public class AssignmentItemManager extends SyncedRepository<AssignmentItem> {
    private static AssignmentItemManager instance;
    /**
     * Taken from DbInitializer's session when the singleton is first built, so DbInitializer.init
     * has to run before the first getInstance call.
     */
    private AssignmentItemDao dao = DbInitializer.getDaoSession().getAssignmentItemDao();

    public static AssignmentItemManager getInstance() {
        if (instance == null) {
            instance = new AssignmentItemManager();
        }
        return instance;
    }

    private AssignmentItemManager() {
    }

    /**
     * serverId, startDate, expertId and name must all equal the DTO's values; null is returned
     * when no row matches.
     */
    public AssignmentItem findByDto(AssignmentItemDto dto) {
        QueryBuilder<AssignmentItem> qb = dao.queryBuilder();
        WhereCondition cond = AssignmentItemDao.Properties.StartDate.eq(dto.startDate);
        qb.where(AssignmentItemDao.Properties.ServerId.eq(dto.id), qb.and(cond, AssignmentItemDao.Properties.ExpertId.eq(dto.expertId),
                AssignmentItemDao.Properties.Name.eq(dto.name)));
        qb.limit(1);
        return qb.list().size() == 0 ? null : qb.list().get(0);
    }

    public void markSynced(AssignmentItem assignmentItem) {
        assignmentItem.setDirty(false);
        // insertOrReplace also stores a row that is not yet in the table.
        dao.insertOrReplace(assignmentItem);
        notifyChanged();
    }

    public void markDirty(AssignmentItem assignmentItem) {
        assignmentItem.setDirty(true);
        assignmentItem.setLastModified(System.currentTimeMillis());
        // update only changes a row that already exists, so the item must have been saved before.
        dao.update(assignmentItem);
        notifyChanged();
    }

    @Override
    public int getTableId() {
        return 16;
    }

    public List<AssignmentItem> listByDate(Calendar weekStartDate) {
        // Any day of the week is moved to its week start and formatted, then matched exactly
        // against startDate; newest ids come first.
        String dateStr = JulianDateUtils.toDateString(JulianDateUtils.copyToWeekStart(weekStartDate));
        QueryBuilder<AssignmentItem> qb = dao.queryBuilder();
        qb.where(AssignmentItemDao.Properties.StartDate.eq(dateStr));
        qb.orderDesc(AssignmentItemDao.Properties.Id);
        return qb.list();
    }

    public List<AssignmentItem> listDirty() {
        QueryBuilder<AssignmentItem> qb = dao.queryBuilder();
        qb.where(AssignmentItemDao.Properties.IsDirty.eq(true));
        return qb.list();
    }
}
