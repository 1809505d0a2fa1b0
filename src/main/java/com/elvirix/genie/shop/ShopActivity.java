/*
 * Entry screen of the shop. It shows product categories as tabbed pages in a view pager, a cart
 * button with an item count in the action bar, and menu links to the order list and a
 * customer-service dialog. An incoming URI can open a product's detail screen or preselect a
 * category tab. A category-store listener built with the pager adapter and a cart-store listener
 * built on this activity are registered in onCreate and removed in onDestroy. Product clicks from
 * the pages are logged and open the detail activity by id.
 */
package com.elvirix.genie.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvirix.genie.R;
import com.elvirix.genie.widget.SlidingTabLayout;

import unnamed.AppConfig;
import unnamed.Analytics;
import unnamed.ShopCartButtonListener;
import unnamed.CustomerServiceDialogFragment;
import unnamed.HandlerTask;
import unnamed.ImageUtils;
import unnamed.NumberUtils;
import unnamed.ProductClickListener;
import unnamed.ShopCartStore;
import unnamed.ShopCategoryStore;
import unnamed.ShopDataTask;
import unnamed.ShopHelper;
import unnamed.ShopPageChangeListener;
import unnamed.ShopPagerAdapter;
import unnamed.ShopProduct;
import unnamed.ShopReloadTask;

/**商品列表*/
public class ShopActivity extends ActionBarActivity implements ProductClickListener {
    private static final String TAG = ShopActivity.class.getSimpleName();

    private HandlerTask categoryListener;
    private HandlerTask productListener;

    /**
     * Null until onCreateOptionsMenu runs; listener classes reach it through getCartNumText.
     */
    private TextView cartNumText;

    // 供監聽類別存取
    public static TextView getCartNumText(ShopActivity activity) {
        return activity.cartNumText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 分類
        Long categoryId = null;
        Uri data = getIntent().getData();
        // Example: a path of /product/42 has segments product and 42, so the detail screen for 42
        // opens. /category/7 sets categoryId to 7. A single segment such as /product is ignored.
        if(data != null && data.getPathSegments().size() > 1) {
            // 商品
            if(data.getPathSegments().get(0).equals("product")) {
                Long productId = NumberUtils.parseLong(data.getLastPathSegment());
                if(productId != null) {
                    // The detail activity is started while this one keeps building its layout, so
                    // going back from the detail screen returns to the shop screen.
                    openProductDetail(productId);
                }
            }
            // 分類
            else if(data.getPathSegments().get(0).equals("category")) {
                categoryId = NumberUtils.parseLong(data.getLastPathSegment());
            }
        }

        setContentView(R.layout.activity_shop);

        ImageView background = (ImageView)findViewById(R.id.background_image);
        ImageUtils.displayAssetImage(ShopActivity.this, background, "bg_a");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(android.R.color.transparent);

        ViewPager viewPager = (ViewPager)findViewById(R.id.pager);
        ShopPagerAdapter shopPagerAdapter = new ShopPagerAdapter(ShopActivity.this, getSupportFragmentManager());
        viewPager.setAdapter(shopPagerAdapter);
        // A limit of count - 1 keeps every page alive; with 5 categories it is 4, so switching
        // tabs does not recreate a page.
        viewPager.setOffscreenPageLimit(shopPagerAdapter.getCount() - 1);

        SlidingTabLayout tabStrip = (SlidingTabLayout)findViewById(R.id.sliding_tabs);
        tabStrip.setViewPager(viewPager);

        //Customize tab sliding strip
        tabStrip.setSelectedIndicatorColors(ShopActivity.this.getResources().getColor(R.color.tab_indicator));
        tabStrip.setBottomBorderColor(ShopActivity.this.getResources().getColor(R.color.tab_indicator));

        // 註冊換頁監聽
        tabStrip.setOnPageChangeListener(new ShopPageChangeListener(this));

        // 電子商務網址進入時切換分類列表
        if(categoryId != null) {
            // -1 means no page matches the id, and the pager keeps its current page.
            int pos = shopPagerAdapter.positionOfId(categoryId);
            if(pos != -1) {
                viewPager.setCurrentItem(pos);
            }
        }

        // 註冊分類監聽人員
        categoryListener = new ShopReloadTask(this, shopPagerAdapter);
        // Paired with removeListener in onDestroy.
        ShopCategoryStore.getInstance().addListener(categoryListener);

        // 註冊購物車監聽
        productListener = new ShopDataTask(this);
        // Paired with removeListener in onDestroy.
        ShopCartStore.getInstance().addListener(productListener);
    }

    @Override
    public void onStart() {
        super.onStart();

        Analytics.trackScreen("Shop - Home");
        Analytics.startFlurrySession(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        Analytics.endFlurrySession(this);
    }

    @Override
    protected void onDestroy() {
        // 清除監聽人員
        if(categoryListener != null) {
            ShopCategoryStore.getInstance().removeListener(categoryListener);
        }
        if(productListener != null) {
            ShopCartStore.getInstance().removeListener(productListener);
        }

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.product_list, menu);

        View actionButton = MenuItemCompat.getActionView(menu.findItem(R.id.action_cart));
        actionButton.setOnClickListener(new ShopCartButtonListener(this));

        // 取得購物車數量欄位
        cartNumText = (TextView)actionButton.findViewById(R.id.cart_num_text);

        // 顯示購物車數量
        ShopHelper.showCartCount(cartNumText);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(AppConfig.debugMode) Log.d(TAG, "onOptionsItemSelected");

        boolean success;
        switch(item.getItemId()) {
            case android.R.id.home:
                if(AppConfig.debugMode) Log.d(TAG, "onOptionsItemSelected:home");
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
            case R.id.action_shop_order_list:
                // The order list opens as a new activity on top, and this screen stays underneath.
                startActivity(new Intent(this, OrderListActivity.class));
                success = true;
                break;
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }

        return success;
    }

    /**
     * The logged label is "Product ID " followed by the numeric id, for example "Product ID 42".
     */
    @Override
    public void onProductClick(View view, ShopProduct item) {
        // 記錄選了那個商品
        Analytics.sendEventPair("Shop - Home", "Go product detail", "Product ID " + item.getProductId(), null);
        openProductDetail(item.getProductId());
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
        else {

            finish();
        }
    }

    /**
     * Shared by URI handling in onCreate and by product clicks. The id travels as the long extra
     * that ProductDetailActivity reads on launch.
     */
    private void openProductDetail(long productId) {
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtra("EXTRA_PRODUCT_ID", productId);
        startActivity(intent);
    }
}
