/*
 * Ties an action bar tab to one fragment in the frame container. The first selection creates and
 * adds it, later selections attach it, and leaving the tab detaches it. The tag lets a fragment
 * that survived activity recreation be found and reused instead of being added again. Each
 * selection also reports the activity's screen to Analytics.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

import com.elvirix.genie.R;
import com.elvirix.genie.encourage.EncourageActivity;

public class FragmentTabListener<T extends Fragment> implements ActionBar.TabListener {

    final EncourageActivity activity;

    private final Bundle args;
    private final Class<T> fragmentClass;
    private final String tag;

    private Fragment fragment;

    /**
     * The fragment's class comes from clz; args reach the fragment only if onTabSelected
     * instantiates it.
     */
    public FragmentTabListener(EncourageActivity activity, String tag, Class clz, Bundle args) {
        this.activity = activity;
        this.tag = tag;
        this.fragmentClass = clz;
        this.args = args;

        // see if we inherited an existing fragment
        fragment = activity.getSupportFragmentManager().findFragmentByTag(this.tag);
        // An inherited fragment that is still attached is detached, so that only onTabSelected
        // attaches it.
        if (fragment != null && !fragment.isDetached()) {
            // if fragment exists, detach and attach in callbacks
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.detach(fragment);
            ft.commit();
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        Analytics.trackScreen(EncourageActivity.getScreen(activity));

        if (fragment == null) {
            fragment = Fragment.instantiate(activity, fragmentClass.getName(), args);
            ft.add(R.id.frame, fragment, tag);
        } else {
            ft.attach(fragment);
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        if (fragment != null) {
            ft.detach(fragment);
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

}
