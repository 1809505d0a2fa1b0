/*
 * Decides in onCreate whether this screen shows at all: a signed-out user or a new profile is sent
 * elsewhere, and the activity finishes before any view exists. Otherwise it builds the navigation
 * drawer and puts HomeFragment into content_frame. On a fresh creation it also records the launch,
 * starts the sync service and may forward to the lifetime screen. A stored minimum version can
 * call onVersionDeprecated at once, and the version.json fetch hands its result to
 * VersionCheckCallback. The Facebook UiLifecycleHelper and the EventBus registration follow the
 * activity lifecycle, and a LogoutEvent sends the user back to the entry screen.
 */
package com.elvirix.genie;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.elvirix.genie.dashboard.DashboardActivity;
import com.elvirix.genie.encourage.EncourageActivity;
import com.elvirix.genie.expert.ExpertActivity;
import com.elvirix.genie.feeds.LogbookActivity;
import com.elvirix.genie.lifetime.LifetimeActivity;
import com.elvirix.genie.measure.MeasurementActivity;
import com.elvirix.genie.reminder.ReminderActivity;
import com.elvirix.genie.service.BackendSyncService;
import com.elvirix.genie.shop.ShopActivity;
import com.elvirix.genie.trend.TrendActivity;
import com.elvirix.genie.userinfo.ProfileAndGoalSettingActivity;
import com.facebook.UiLifecycleHelper;
import com.koushikdutta.ion.Ion;

import de.greenrobot.event.EventBus;

import unnamed.AboutClickListener;
import unnamed.AccountUtils;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.DeprecatedVersionFragment;
import unnamed.DrawerItemClickListener;
import unnamed.DrawerMenuAdapter;
import unnamed.DrawerToggle;
import unnamed.FacebookSessionLogger;
import unnamed.GcmRegistrar;
import unnamed.HomeFragment;
import unnamed.HostActivity;
import unnamed.LogoutEvent;
import unnamed.ProfileStore;
import unnamed.RateDialogHelper;
import unnamed.VersionCheckCallback;

/**
 * The main screen, opened after sign-in, after the first profile setup, and from notifications
 * (extras FORWARD and NOTIFY_ID). It hosts the home and the drawer. A signed-out user is sent to
 * the onboarding, a new profile to the goal setting. On start it checks the app version against the
 * backend's version file, registers for push, syncs (table 101) and may ask for a rating.
 */
public class MainActivity extends ActionBarActivity implements HostActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * The drawer fields are set only when onCreate passes both account checks. On the early-return
     * paths they stay null.
     */
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Created once in onCreate, handed to the drawer's item listener, and also used by
     * selectDrawerItem for the About row.
     */
    private AboutClickListener aboutClickListener;
    /**
     * Created before the account checks in onCreate, so the lifecycle methods that forward to it
     * have it even when the activity finishes at once.
     */
    private UiLifecycleHelper uiHelper;

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Opens the screen of a drawer row; the row id is the row's icon drawable id. Rows without a
     * screen of their own, such as Home, only close the drawer.
     */
    public static void selectDrawerItem(MainActivity activity, int iconResId) {
        // The drawer closes first on every path, including rows that open nothing.
        activity.drawerLayout.closeDrawer(activity.drawerList);
        Class<?> screen;
        // Each case maps a row's icon id to a screen class. For example, ic_drawer_trend leads to
        // TrendActivity through the startActivity call below the switch.
        switch (iconResId) {
            case R.drawable.ic_drawer_dashboard: screen = DashboardActivity.class; break;
            case R.drawable.ic_drawer_lifetime: screen = LifetimeActivity.class; break;
            case R.drawable.ic_drawer_measure: screen = MeasurementActivity.class; break;
            case R.drawable.ic_drawer_reminder: screen = ReminderActivity.class; break;
            case R.drawable.ic_drawer_logbook: screen = LogbookActivity.class; break;
            case R.drawable.ic_drawer_trend: screen = TrendActivity.class; break;
            case R.drawable.ic_drawer_expert: screen = ExpertActivity.class; break;
            case R.drawable.ic_drawer_encourage: screen = EncourageActivity.class; break;
            case R.drawable.ic_drawer_shop: screen = ShopActivity.class; break;
            // About opens no activity here: it reuses the listener built in onCreate and returns
            // before the intent code.
            case R.drawable.ic_drawer_about:
                activity.aboutClickListener.onClick(activity.drawerList);
                return;
            // Home and any unknown id land here, so only the drawer closes.
            default:
                return;
        }
        activity.startActivity(new Intent(activity, screen));
    }

    /** Replaces the home with the out-of-date notice, which leads to the store page. */
    public static void onVersionDeprecated(MainActivity activity) {
        // The version callback is asynchronous and may arrive after finish(), for example after a
        // LogoutEvent. In that case nothing is changed.
        if (activity.isFinishing()) {
            return;
        }
        // Locking the drawer closed keeps the user from reaching other screens while the notice is
        // shown.
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // commitAllowingStateLoss lets the swap go through even when the callback lands after
        // onSaveInstanceState, where commit() would throw.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, DeprecatedVersionFragment.newInstance())
                .commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper and the EventBus registration come before the account checks. That way
        // onDestroy's unregister and helper calls always match a registration, whichever path
        // onCreate takes.
        uiHelper = new UiLifecycleHelper(this, new FacebookSessionLogger(this));
        uiHelper.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // Each redirect finishes this activity and returns before setContentView, so no drawer or
        // fragment is built.
        if (!AccountUtils.isLoggedIn(this)) {
            startActivity(new Intent(this, EntryPointActivity.class));
            finish();
            return;
        }
        if (ProfileStore.isNew()) {
            Intent setup = new Intent(this, ProfileAndGoalSettingActivity.class);
            setup.putExtra("EXTRA_IS_FIRST_TIME", true);
            startActivity(setup);
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        aboutClickListener = new AboutClickListener(this);
        drawerList.setAdapter(new DrawerMenuAdapter(this));
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this, aboutClickListener));
        // The toggle is set as the drawer's listener, so opening and closing the drawer update the
        // action bar indicator.
        drawerToggle = new DrawerToggle(this, this, drawerLayout, R.drawable.ic_drawer,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        // Both calls make the action bar's home icon clickable, and onOptionsItemSelected hands
        // that click to the toggle.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // A restored instance gets its fragment back from the fragment manager. So the home is
        // added, and the launch, sync and forward steps run, only on a fresh creation, not after a
        // rotation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, HomeFragment.newInstance2()).commit();
            RateDialogHelper.recordLaunch(this);
            Intent sync = new Intent(this, BackendSyncService.class);
            sync.putExtra("table", 101);
            startService(sync);
            // Only a FORWARD value of 7 is acted on. The same extra is passed on to
            // LifetimeActivity, and this screen stays beneath it in the back stack.
            if (getIntent().getIntExtra("FORWARD", -1) == 7) {
                startActivity(new Intent(this, LifetimeActivity.class).putExtra("FORWARD", 7));
            }
        }
        // Unlike the block above, push registration runs on every creation, including recreation.
        GcmRegistrar.requestRegistration(this);

        // The last minimum version known blocks an outdated app even offline; the check renews it.
        int minVersion = getSharedPreferences("system", Context.MODE_PRIVATE).getInt("deprecated_ver", -1);
        // With no stored value the default of -1 lets any positive version code pass. Once a
        // minimum of, say, 40 is stored, version codes up to and including 40 are blocked.
        if (AppUtils.getVersionCode(this) <= minVersion) {
            onVersionDeprecated(this);
        }
        // The fetch is asynchronous: VersionCheckCallback receives this activity and runs after
        // onCreate has returned.
        Ion.with(this).load(AppConfig.scheme + "://" + AppConfig.staticHost + "/version.json")
                .asJsonObject().setCallback(new VersionCheckCallback(this));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // drawerToggle is null when onCreate redirected and returned early. syncState aligns the
        // indicator with the drawer's restored open or closed state.
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle refresh its indicator after a rotation or other configuration change.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home-icon click to open or close the drawer. Other items reach
        // the default handling.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiHelper.onResume();
        // The rating prompt is checked on every resume, while launches are counted only on a fresh
        // creation in onCreate.
        RateDialogHelper.maybePromptRating(this);
    }

    @Override
    protected void onPause() {
        // The helper is paused before the superclass, the reverse of onResume, where super runs
        // first.
        uiHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        uiHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        uiHelper.onDestroy();
        super.onDestroy();
    }

    /** Signed out while open, as by a sync that the server refused: back to the onboarding. */
    public void onEventMainThread(LogoutEvent event) {
        // EventBus calls this on the main thread for as long as the activity is registered, from
        // onCreate until onDestroy.
        startActivity(new Intent(this, EntryPointActivity.class));
        finish();
    }

    /** Back closes the drawer, then collapses an expanded feed, then leaves. */
    @Override
    public void onBackPressed() {
        // An open drawer absorbs the press, and nothing else runs.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        Fragment content = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // If handleBackPressed returns false, the home fragment has used the press. If it returns
        // true, or if the content is any other fragment such as the out-of-date notice, the
        // default back handling finishes the activity.
        if (!(content instanceof HomeFragment) || ((HomeFragment) content).handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
