/*
 * Pages a user's chats through the store from AuthService.getStore, and every result is read back
 * from the local chat cache in its stored order. A cache load syncs with the flag false and then
 * rereads. The first remote fetch only rereads, and each later one syncs with the flag true. After
 * each successful sync, the more-data flag is refreshed from whether the store holds a chat end
 * time.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public class CacheSession extends FetchRequest<List<UserChat>> {
    private boolean firstLoad = true;
    private boolean hasMoreData;
    private Context context;

    CacheSession(Context context, RestClient api, FetchCallback<List<UserChat>> callback) {
        super(api, callback);
        this.context = context;
        attach(UserChatCache.getInstance());
        // Seeded before any sync, so hasMore has a value before the first load finishes.
        hasMoreData = AuthService.getStore().hasUserChatEndTime(this.context);
    }

    @Override
    public List<UserChat> getResult() throws Exception {
        return getCached();
    }

    @Override
    List<UserChat> fetchRemote() throws Exception {
        return fetchNextPage();
    }

    @Override
    List<UserChat> loadCached() throws Exception {
        return syncAndReload();
    }

    public List<UserChat> getCached() throws Exception {
        return UserChatCache.getInstance().listAllOrdered();
    }

    List<UserChat> syncAndReload() throws Exception {
        try {
            AuthService.getStore().syncUserChatsPaged(context, false);
            hasMoreData = AuthService.getStore().hasUserChatEndTime(context);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return getCached();
    }

    List<UserChat> fetchNextPage() throws Exception {
        List<UserChat> list;
        try {
            // The first remote fetch comes right after the construction-time cache load, which has
            // just synced, so it skips a second sync.
            if (firstLoad) {
                firstLoad = false;
                list = getCached();
            } else {
                // A failed sync leaves hasMoreData unchanged, and the exception is rethrown so the
                // running task posts it as an error.
                AuthService.getStore().syncUserChatsPaged(context, true);
                hasMoreData = AuthService.getStore().hasUserChatEndTime(context);
                list = getCached();
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    public boolean hasMore() {
        return hasMoreData;
    }
}
