/*
 * Shows a fragment of a given class in the content frame while its action bar tab is selected. The
 * fragment is created on first selection and attached or detached afterwards. For the tab tagged
 * qt, the activity's shared AdviceReceiver is registered for the advice-update local broadcast
 * while the tab is selected and unregistered when it is unselected. The constructor detaches any
 * fragment already held under the same tag, so that it is re-attached on selection.
 */
package unnamed;

import android.support.v4.content.LocalBroadcastManager;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

import com.elvirix.genie.R;
import com.elvirix.genie.expert.ExpertActivity;

public class ExpertTabListener<T extends Fragment> implements
        ActionBar.TabListener {

    private final String tag;

    final ExpertActivity activity;

    private final Class<T> fragmentClass;

    private final Bundle args;

    private Fragment fragment;

    public ExpertTabListener(ExpertActivity activity, String tag,
            Class cls, Bundle args) {
        this.activity = activity;
        this.tag = tag;
        fragmentClass = cls;
        this.args = args;

        // A fragment found under this tag, such as one restored by the fragment manager, is reused
        // and detached now so only the selected tab's fragment is attached.
        fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null && !fragment.isDetached()) {
            FragmentManager fragMan = activity.getSupportFragmentManager();
            FragmentTransaction fragTransaction = fragMan.beginTransaction();
            fragTransaction.detach(fragment);
            fragTransaction.commit();
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        if (fragment == null) {
            // Created lazily with the stored arguments and added under the tag, which lets a later
            // constructor find it by that tag.
            fragment = Fragment.instantiate(activity,
                    fragmentClass.getName(), args);
            ft.add(R.id.content_frame, fragment, tag);
        } else {
            ft.attach(fragment);
        }

        if (tag.equals("qt")) {
            // The receiver is stored on the activity and created only once, so each selection of
            // the qt tab registers the same instance.
            if (ExpertActivity.getReceiver(activity) == null) {
                ExpertActivity.setReceiver(activity,
                        new AdviceReceiver(this));
            }

            LocalBroadcastManager.getInstance(activity).registerReceiver(
                    ExpertActivity.getReceiver(activity),
                    new IntentFilter("com.fineleme.genie.action.GCM_DATA_UPDATE_ADVICE"));
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        if (fragment != null) {
            ft.detach(fragment);
        }

        // Unregisters only for the qt tab and only when a receiver exists, matching the
        // registration in onTabSelected.
        if (tag.equals("qt")
                && ExpertActivity.getReceiver(activity) != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(
                    ExpertActivity.getReceiver(activity));
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
