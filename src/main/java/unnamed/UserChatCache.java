package unnamed;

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
     * sentTime is set to the current time before the chat goes to chatDao, which gives it a place
     * in listAllOrdered.
     */
    public void markPendingSend(UserChat chat) {
        chat.setDirty(true);
        chat.setSentTime(System.currentTimeMillis());
        chatDao.d(chat);
        notifyChanged();
    }

    public void markSynced(UserChat chat) {
        chat.setDirty(false);
        chatDao.d(chat);
        notifyChanged();
    }

    /**
     * Dirty is cleared before chatDao.h, so a caller still holding this object sees it as not
     * dirty.
     */
    public void removeChat(UserChat chat) {
        chat.setDirty(false);
        chatDao.h(chat);
        notifyChanged();
    }

    /**
     * Returns null when no stored chat matches chatDto.
     */
    public UserChat findMatching(UserChatDto chatDto) {
        QueryBuilder<UserChat> qb = chatDao.g();

        WhereCondition lastVersion = qb.c(
                UserChatDao.Properties.IsDirty.a(true),
                UserChatDao.Properties.TalkerUserId.a(),
                UserChatDao.Properties.Timestamp.a(chatDto.timestamp)
        );

        qb.a(UserChatDao.Properties.SentTime.a(chatDto.sentTime), lastVersion);

        qb.a(1);
        return qb.c().size() == 0 ? null : qb.c().get(0);
    }

    /**
     * Ordered by sentTime, records without sentTime last, then by id
     */
    public List<UserChat> listAllOrdered() {
        // In SQL, "IS NULL" is 0 for set values and 1 for null, so chats with a sentTime come
        // first and id breaks ties.
        String dirtyAheadOrder = "ORDER BY "
                + UserChatDao.Properties.SentTime.e + " IS NULL, "
                + UserChatDao.Properties.SentTime.e + ", "
                + UserChatDao.Properties.Id.e;
        return chatDao.a(dirtyAheadOrder);
    }

    public List<UserChat> findDirty() {
        QueryBuilder<UserChat> qb = chatDao.g();
        qb.a(UserChatDao.Properties.IsDirty.a(true));
        return qb.c();
    }

    @Override
    public int getTableId() {
        // Table id 14.
        return 14;
    }

}
