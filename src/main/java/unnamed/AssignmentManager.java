/*
 * Singleton repository for Assignment rows over greenDAO, built on SyncedRepository. It finds the
 * local copy of a server DTO, lists one week's assignments newest first, and saves a row as synced
 * before calling notifyChanged. Unlike the item manager, it has no dirty marking or dirty listing.
 */
package unnamed;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import com.elvirix.genie.dao.AssignmentDao;
import com.elvirix.genie.domain.AssignmentDto;

import java.util.Calendar;
import java.util.List;

public class AssignmentManager extends SyncedRepository<Assignment> {
    private static AssignmentManager instance;
    /**
     * Read from DbInitializer's session when the singleton is built, so DbInitializer.init must
     * come first.
     */
    private AssignmentDao dao = DbInitializer.getDaoSession().getAssignmentDao();

    public static AssignmentManager getInstance() {
        if (instance == null) {
            instance = new AssignmentManager();
        }
        return instance;
    }

    private AssignmentManager() {
    }

    public Assignment findByDto(AssignmentDto dto) {
        QueryBuilder<Assignment> qb = dao.queryBuilder();
        WhereCondition cond = AssignmentDao.Properties.StartDate.eq(dto.startDate);
        // serverId, startDate and expertId must all match; there is no name check here.
        qb.where(AssignmentDao.Properties.ServerId.eq(dto.id), qb.and(cond, AssignmentDao.Properties.ExpertId.eq(dto.expertId)));
        qb.limit(1);
        return qb.list().size() == 0 ? null : qb.list().get(0);
    }

    public List<Assignment> listByDate(Calendar weekStartDate) {
        // Any calendar day in the week maps to the same week-start string, so the caller need not
        // pass the exact start.
        String dateStr = JulianDateUtils.toDateString(JulianDateUtils.copyToWeekStart(weekStartDate));
        QueryBuilder<Assignment> qb = dao.queryBuilder();
        qb.where(AssignmentDao.Properties.StartDate.eq(dateStr));
        qb.orderDesc(AssignmentDao.Properties.Id);
        return qb.list();
    }

    public void markSynced(Assignment assignment) {
        assignment.setDirty(false);
        dao.insertOrReplace(assignment);
        notifyChanged();
    }

    @Override
    public int getTableId() {
        return 15;
    }
}
