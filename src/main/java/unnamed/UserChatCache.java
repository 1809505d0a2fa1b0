/*
 * Stores chat messages through one shared instance and its DAO, and uses the dirty flag to mark
 * which ones still need sending. Outgoing messages enter through markPendingSend, and findMatching
 * pairs server copies with local rows. findDirty returns the unsent rows and listAllOrdered
 * returns every row by send time. Every write calls notifyChanged.
 */
package unnamed;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import com.elvirix.genie.dao.UserChatDao;
import com.elvirix.genie.domain.UserChatDto;

import java.util.List;

public class UserChatCache extends SyncedRepository<UserChat> {

    private static UserChatCache instance;

    private UserChatDao chatDao;

    public static UserChatCache getInstance() {
        if (instance == null) {
            instance = new UserChatCache();
        }
        return instance;
    }

    private UserChatCache() {
        chatDao = DbInitializer.getDaoSession().getUserChatDao();
    }

    /**
     * timestamp is set to the current time before the chat goes to chatDao. sentTime stays null
     * until the server has the chat, so listAllOrdered puts it last.
     */
    public void markPendingSend(UserChat chat) {
        chat.setDirty(true);
        chat.setTimestamp(System.currentTimeMillis());
        chatDao.insert(chat);
        notifyChanged();
    }

    public void markSynced(UserChat chat) {
        chat.setDirty(false);
        chatDao.insert(chat);
        notifyChanged();
    }

    public void removeChat(UserChat chat) {
        chat.setDirty(false);
        chatDao.update(chat);
        notifyChanged();
    }

    public UserChat findMatching(UserChatDto chatDto) {
        QueryBuilder<UserChat> qb = chatDao.queryBuilder();

        // A row matches either on equal sentTime or, if it is dirty with no talker user id, on
        // equal timestamp. For example, a dto with timestamp 5 pairs with a pending row whose
        // timestamp is 5, even though that row's sentTime is still null.
        WhereCondition lastVersion = qb.and(
                UserChatDao.Properties.IsDirty.eq(true),
                UserChatDao.Properties.TalkerUserId.isNull(),
                UserChatDao.Properties.Timestamp.eq(chatDto.timestamp)
        );

        qb.whereOr(UserChatDao.Properties.SentTime.eq(chatDto.sentTime), lastVersion);

        qb.limit(1);
        return qb.list().size() == 0 ? null : qb.list().get(0);
    }

    /**
     * Ordered by sentTime, records without sentTime last, then by id
     */
    public List<UserChat> listAllOrdered() {
        // IS NULL yields 0 or 1, so rows with a sentTime sort first. For example, sentTimes 20,
        // null and 10 come out as 10, 20, null.
        String dirtyAheadOrder = "ORDER BY "
                + UserChatDao.Properties.SentTime.columnName + " IS NULL, "
                + UserChatDao.Properties.SentTime.columnName + ", "
                + UserChatDao.Properties.Id.columnName;
        // queryRaw appends this text after the DAO's SELECT, so the text carries only an ORDER BY
        // clause and no WHERE.
        return chatDao.queryRaw(dirtyAheadOrder);
    }

    public List<UserChat> findDirty() {
        QueryBuilder<UserChat> qb = chatDao.queryBuilder();
        qb.where(UserChatDao.Properties.IsDirty.eq(true));
        return qb.list();
    }

    @Override
    public int getTableId() {
        return 14;
    }

}
