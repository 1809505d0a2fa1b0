package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.elvirix.genie.LoginActivity;

/**
 * Touching the Facebook button marks the login as a Facebook one (type 2) before the button opens
 * the session; the touch itself goes on to the button.
 */
public class FacebookLoginTouchListener implements View.OnTouchListener {

    final LoginActivity activity;

    public FacebookLoginTouchListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        LoginActivity.setLoginType(activity, 2);
        return false;
    }
}
