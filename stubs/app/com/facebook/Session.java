/*
 * Stand-in for com.facebook.Session of the Facebook SDK 3.x (Session API), which is not served
 * here: only the members the app calls, plus what the stand-in LoginButton and UiLifecycleHelper
 * need. Facebook sign-in is not rebuilt: nobody is signed in unless a test calls
 * setStandInAccount(..); then opening a session grants that account's token and the requested
 * permissions. State changes of the active session are reported synchronously to the callbacks
 * registered with addActiveSessionCallback (UiLifecycleHelper, LoginButton).
 */
package com.facebook;

import android.content.Context;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A Facebook login session: state, access token and granted permissions. */
public class Session {

    /** Receives every state change of the session it is registered for. */
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession;
    /** Token of the account a test signed in as; null means Facebook sign-in is unavailable. */
    private static String standInToken;
    private static GraphUser standInUser;
    /** The token cache: set when a session opens, emptied by closeAndClearTokenInformation. */
    private static String cachedToken;
    private static List<String> cachedPermissions = Collections.emptyList();
    private static final List<StatusCallback> activeCallbacks = new CopyOnWriteArrayList<StatusCallback>();

    private SessionState state = SessionState.CREATED;
    private String accessToken;
    private List<String> permissions = Collections.emptyList();

    public Session(Context context) {
    }

    /**
     * Test hook of the stand-in: the Facebook account that a later login returns (null signs it
     * out again). The user is what LoginButton reports as the fetched profile.
     */
    public static synchronized void setStandInAccount(String accessToken, GraphUser user) {
        standInToken = accessToken;
        standInUser = user;
    }

    /** The profile of the stand-in account, or null when no test set one. */
    public static synchronized GraphUser getStandInUser() {
        return standInUser;
    }

    public static synchronized Session getActiveSession() {
        return activeSession;
    }

    public static synchronized void setActiveSession(Session session) {
        activeSession = session;
    }

    /**
     * Opens a session from the cached token and makes it active; null when no token is cached
     * (no session was opened since the last closeAndClearTokenInformation).
     */
    public static synchronized Session openActiveSessionFromCache(Context context) {
        if (cachedToken == null) {
            return null;
        }
        Session session = new Session(context);
        session.accessToken = cachedToken;
        session.permissions = cachedPermissions;
        session.state = SessionState.OPENED;
        activeSession = session;
        return session;
    }

    /** Registers a callback for the state changes of whichever session is active. */
    public static void addActiveSessionCallback(StatusCallback callback) {
        if (callback != null && !activeCallbacks.contains(callback)) {
            activeCallbacks.add(callback);
        }
    }

    public static void removeActiveSessionCallback(StatusCallback callback) {
        activeCallbacks.remove(callback);
    }

    /**
     * Asks for a login with the given read permissions. With a stand-in account the session goes
     * OPENING then OPENED with all requested permissions; without one the login fails at once
     * (CLOSED_LOGIN_FAILED with a FacebookException) without an OPENING step, so no caller waits
     * for a login that cannot happen.
     */
    public void openForRead(List<String> readPermissions) {
        String token;
        synchronized (Session.class) {
            token = standInToken;
        }
        if (token == null) {
            setState(SessionState.CLOSED_LOGIN_FAILED,
                    new FacebookException("Facebook sign-in is not available in this build"));
            return;
        }
        setState(SessionState.OPENING, null);
        accessToken = token;
        permissions = readPermissions == null
                ? Collections.<String>emptyList()
                : Collections.unmodifiableList(new ArrayList<String>(readPermissions));
        synchronized (Session.class) {
            cachedToken = token;
            cachedPermissions = permissions;
        }
        setState(SessionState.OPENED, null);
    }

    public final boolean isOpened() {
        return state.isOpened();
    }

    public final boolean isClosed() {
        return state.isClosed();
    }

    public final SessionState getState() {
        return state;
    }

    public final String getAccessToken() {
        return accessToken;
    }

    public final List<String> getPermissions() {
        return permissions;
    }

    /** Closes the session and empties the token cache. */
    public final void closeAndClearTokenInformation() {
        synchronized (Session.class) {
            cachedToken = null;
            cachedPermissions = Collections.emptyList();
        }
        accessToken = null;
        if (!state.isClosed()) {
            setState(SessionState.CLOSED, null);
        }
    }

    private void setState(SessionState newState, Exception exception) {
        state = newState;
        if (this == getActiveSession()) {
            for (StatusCallback callback : activeCallbacks) {
                callback.call(this, newState, exception);
            }
        }
    }

    @Override
    public String toString() {
        return "{Session state:" + state + ", permissions:" + permissions + "}";
    }
}
