/*
 * Shows the shop order list as a single fragment in the frame layout, over a background image,
 * with an action bar that offers Up and a customer-service dialog. Up and the back key share one
 * path that pops fragment entries before finishing. Analytics records the screen and opens a
 * session in onStart, and closes it in onStop.
 */
package com.elvirix.genie.shop;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.elvirix.genie.R;

import unnamed.AppConfig;
import unnamed.Analytics;
import unnamed.CustomerServiceDialogFragment;
import unnamed.ImageUtils;
import unnamed.ShopOrderListFragment;

/**訂單列表*/
public class OrderListActivity extends ActionBarActivity {
    private static final String TAG = OrderListActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_frame);

        ImageView background = (ImageView)findViewById(R.id.background_image);
        ImageUtils.displayAssetImage(OrderListActivity.this, background, "bg_a");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(android.R.color.transparent);

        // Only on first creation; on recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            // replace clears anything already in frame_layout. The list fragment is not added to
            // the back stack, so back from it finishes the activity.
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, ShopOrderListFragment.newInstance()).commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Analytics.trackScreen("Shop - Order");
        Analytics.startFlurrySession(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        Analytics.endFlurrySession(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the same menu resource as the cart screen, so this screen offers the same
        // customer-service item.
        getMenuInflater().inflate(R.menu.shop_cart, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(AppConfig.debugMode) Log.d(TAG, "onOptionsItemSelected");

        boolean success;
        switch(item.getItemId()) {
            case android.R.id.home:
                if(AppConfig.debugMode) Log.d(TAG, "onOptionsItemSelected:home");
                // Up delegates to onBackPressed, so it behaves exactly like the back key.
                onBackPressed();
                success = true;
                break;
            case R.id.action_contact_customer_service:
                if(AppConfig.debugMode) Log.d(TAG, "onOptionsItemSelected:customerService");

                // 顯示客服對話框
                CustomerServiceDialogFragment dialog = CustomerServiceDialogFragment.newInstance();
                dialog.show(getSupportFragmentManager(), "service_dialog");
                success = true;
                break;
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }

        return success;
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // Only transactions committed with addToBackStack count here; the root list fragment never
        // does.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
        else {
            finish();
        }
    }
}
