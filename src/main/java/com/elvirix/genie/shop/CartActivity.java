/*
 * Hosts a cart screen. It reads a cart type and a cart id, passes both to a list fragment placed
 * in the frame layout, and keeps them across recreation through the saved-state bundle. The action
 * bar offers Up and a customer-service dialog, and Up goes through the same back handling as the
 * back key. Back pops the fragment back stack one entry at a time and closes the activity only
 * once that stack is empty. Analytics records the screen and opens a session in onStart, and
 * closes the session in onStop.
 */
package com.elvirix.genie.shop;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.elvirix.genie.R;

import unnamed.AppConfig;
import unnamed.Analytics;
import unnamed.CartItemClickListener;
import unnamed.CartItemListFragment;
import unnamed.CustomerServiceDialogFragment;
import unnamed.ImageUtils;
import unnamed.ShopCartItem;

/**商品結帳購物車*/
public class CartActivity extends ActionBarActivity implements CartItemClickListener {
    private static final String TAG = CartActivity.class.getSimpleName();

    /**
     * Cart type handed to the list fragment; falls back to 1 when neither the intent nor the saved
     * bundle carries "TYPE".
     */
    private int cartType;
    /**
     * Cart id handed to the list fragment; 0 when "ID" is absent from both sources.
     */
    private long cartId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        ImageView background = (ImageView)findViewById(R.id.background_image);
        ImageUtils.displayAssetImage(CartActivity.this, background, "bg_a");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(android.R.color.transparent);

        // A fresh launch reads the intent extras. A recreation reads the values written in
        // onSaveInstanceState under the same keys, so the intent is not consulted again.
        if(savedInstanceState == null) {
            cartType = getIntent().getIntExtra("TYPE", 1);
            cartId = getIntent().getLongExtra("ID", 0L);
        }
        else {
            cartType = savedInstanceState.getInt("TYPE", 1);
            cartId = savedInstanceState.getLong("ID", 0L);
        }

        // Only on first creation; on recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, CartItemListFragment.newInstance(cartType, cartId)).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState){
        // These keys must match the ones read in onCreate, or a recreated screen falls back to
        // type 1 and id 0.
        savedInstanceState.putInt("TYPE", cartType);
        savedInstanceState.putLong("ID", cartId);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        Analytics.trackScreen("Shop - Cart");
        Analytics.startFlurrySession(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        Analytics.endFlurrySession(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
                // Up is routed through onBackPressed, so it pops a fragment entry first instead of
                // always closing the screen.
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
    public void onItemClick(View view, ShopCartItem cartItem) {
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // Example: with one fragment entry on the back stack, the first press pops it and the
        // second press finishes the activity.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
        else {
            finish();
        }
    }
}
