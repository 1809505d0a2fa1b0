package com.elvirix.genie;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import unnamed.HostActivity;

/**
 * The main screen, opened after sign-in, after the first profile setup, and from notifications
 * (extras FORWARD and NOTIFY_ID).
 */
public class MainActivity extends ActionBarActivity implements HostActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    public static String getLogTag() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
