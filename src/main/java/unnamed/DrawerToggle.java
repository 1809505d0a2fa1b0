package unnamed;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.elvirix.genie.MainActivity;

/**
 * Refreshes the options menu whenever the drawer settles open or closed. Opening is also reported
 * to analytics.
 */
public class DrawerToggle extends ActionBarDrawerToggle {

    final MainActivity activity;

    public DrawerToggle(MainActivity activity, Activity drawerActivity, DrawerLayout drawerLayout, int drawerOpenRes, int drawerCloseRes, int toggleRes) {
        super(drawerActivity, drawerLayout, drawerOpenRes, drawerCloseRes, toggleRes);
        this.activity = activity;
    }

    /** Called when a drawer has settled in a completely closed state */
    @Override
    public void onDrawerClosed(View view) {
        // invalidateOptionsMenu exists on Activity only from Honeycomb, so older versions skip the
        // refresh.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
        }
    }

    /** Called when a drawer has settled in a completely open state */
    @Override
    public void onDrawerOpened(View drawerView) {
        // The event is tracked on every opening, whatever the API level.
        Analytics.trackEvent("Home", "DrawerOpen");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
        }
    }
}
