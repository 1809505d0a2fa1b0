package unnamed;

import android.view.View;

import com.elvirix.genie.LoginActivity;

/** The Google+ sign-in button: connects the Google client; LoginActivity.onConnected goes on. */
public class GoogleLoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    public GoogleLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.resolveGoogleConnection();
    }
}
