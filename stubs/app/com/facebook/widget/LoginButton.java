/*
 * Stand-in for com.facebook.widget.LoginButton of the Facebook SDK 3.x, which is not served here:
 * only the members the app calls. A Button that, like the SDK's, opens the active session for read
 * with the given permissions when tapped (or closes it when it is open), and after each state
 * change reports the signed-in user, or null, to its UserInfoChangedCallback. Facebook sign-in is
 * not rebuilt: the login succeeds only for an account set with Session.setStandInAccount.
 */
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Facebook log-in/log-out button. */
public class LoginButton extends Button {

    /** Receives the profile of the user after login, or null after logout or a failed login. */
    public interface UserInfoChangedCallback {
        void onUserInfoFetched(GraphUser user);
    }

    private List<String> readPermissions = Collections.emptyList();
    private UserInfoChangedCallback userInfoChangedCallback;

    private final Session.StatusCallback tracker = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            updateText();
            if (state == SessionState.OPENED) {
                reportUser(Session.getStandInUser());
            } else if (state.isClosed()) {
                reportUser(null);
            }
        }
    };

    public LoginButton(Context context) {
        super(context);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        updateText();
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSession();
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = new ArrayList<String>(permissions);
    }

    public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
        userInfoChangedCallback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Session.addActiveSessionCallback(tracker);
        updateText();
    }

    @Override
    protected void onDetachedFromWindow() {
        Session.removeActiveSessionCallback(tracker);
        super.onDetachedFromWindow();
    }

    private void toggleSession() {
        Session session = Session.getActiveSession();
        if (session != null && session.isOpened()) {
            session.closeAndClearTokenInformation();
            return;
        }
        if (session == null || session.isClosed()) {
            session = new Session(getContext());
            Session.setActiveSession(session);
        }
        session.openForRead(readPermissions);
    }

    private void reportUser(GraphUser user) {
        if (userInfoChangedCallback != null) {
            userInfoChangedCallback.onUserInfoFetched(user);
        }
    }

    private void updateText() {
        Session session = Session.getActiveSession();
        setText(session != null && session.isOpened() ? "Log out" : "Log in with Facebook");
    }
}
