/*
 * Shows one product, looked up by id in the product cache, through a recycler view adapter that is
 * also given the buy button. The id comes from the intent extra and, after recreation, from the
 * saved bundle; if the cache has no product for it, the activity finishes at once. A cart-store
 * listener is registered in onCreate and removed in onDestroy, which also cancels any countdown
 * timer handed in from outside. Static accessors let listener classes read the private views and
 * the product, set the timer, and call bindProduct and addFlavorButton. The action bar shows a
 * cart button with an item count.
 */
package com.elvirix.genie.shop;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cengalabs.flatui.views.FlatButton;
import com.elvirix.genie.R;

import unnamed.AppConfig;
import unnamed.Analytics;
import unnamed.CartButtonListener;
import unnamed.CustomerServiceDialogFragment;
import unnamed.HandlerTask;
import unnamed.ImageUtils;
import unnamed.ProductDetailAdapter;
import unnamed.ProductDetailCallback;
import unnamed.ShopCartStore;
import unnamed.ShopHelper;
import unnamed.ShopProduct;
import unnamed.ShopProductCache;

/**商品明細*/
public class ProductDetailActivity extends ActionBarActivity {
    private static final String TAG = ProductDetailActivity.class.getSimpleName();

    private ShopProduct product;
    private long productId = 0;

    private ProductDetailAdapter detailAdapter;
    private HandlerTask productListener;
    private RecyclerView recyclerView;
    /**
     * Assigned only through setCountDownTimer; cancelled in onDestroy when one was set.
     */
    private CountDownTimer countDownTimer;
    private FlatButton buyButton;
    private TextView cartNumText;

    // 供監聽類別存取
    public static CountDownTimer setCountDownTimer(ProductDetailActivity activity, CountDownTimer timer) {
        // Returns the same timer, so a caller can store it and keep using it in one expression.
        activity.countDownTimer = timer;
        return timer;
    }

    /**
     * Returns null until onCreateOptionsMenu has run, because the field is only assigned there.
     */
    public static TextView getCartNumText(ProductDetailActivity activity) {
        return activity.cartNumText;
    }

    public static void bindProductFor(ProductDetailActivity activity, ShopProduct item) {
        activity.bindProduct(item);
    }

    public static void addFlavorButtonFor(ProductDetailActivity activity, RadioGroup flavorGroup, String longName, long flavorId) {
        activity.addFlavorButton(flavorGroup, longName, flavorId);
    }

    public static ShopProduct getProduct(ProductDetailActivity activity) {
        return activity.product;
    }

    public static RecyclerView getRecyclerView(ProductDetailActivity activity) {
        return activity.recyclerView;
    }

    public static FlatButton getBuyButton(ProductDetailActivity activity) {
        return activity.buyButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        ImageView background = (ImageView)findViewById(R.id.background_image);
        ImageUtils.displayAssetImage(ProductDetailActivity.this, background, "bg_a");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(android.R.color.transparent);

        // 由外部啟動
        if(getIntent().getExtras() != null) {
            // Defaults to 0 when the extra is missing.
            productId = getIntent().getLongExtra("EXTRA_PRODUCT_ID", 0);
        }

        // 螢幕旋轉
        if(savedInstanceState != null) {
            // When a bundle exists, its value replaces the intent's, even with the default 0 if
            // the key is absent.
            productId = savedInstanceState.getLong("EXTRA_PRODUCT_ID", 0);
        }

        // 由快取取得商品
        product = ShopProductCache.getInstance().findById(productId);
        // When the cache has no product for the id, the screen finishes and the views, adapter and
        // listener below stay unassigned. onDestroy checks productListener for this case.
        if(product == null) {
            finish();
        }
        else {
            buyButton = (FlatButton)findViewById(R.id.buy_button);

            recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            detailAdapter = new ProductDetailAdapter(this, product, buyButton);
            recyclerView.setAdapter(detailAdapter);

            // 註冊購物車監聽
            productListener = new ProductDetailCallback(this);
            // Paired with removeListener in onDestroy.
            ShopCartStore.getInstance().addListener(productListener);

            // 填入商品明細
            bindProduct(product);
        }
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate returned early because no product was found.
        if(productListener != null) {
            ShopCartStore.getInstance().removeListener(productListener);
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        Analytics.trackScreen("Shop - Product Detail Page");
        Analytics.startFlurrySession(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        Analytics.endFlurrySession(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.product_detail, menu);
        View actionButton = MenuItemCompat.getActionView(menu.findItem(R.id.action_cart));
        // The action view gets its own click listener, so taps on the cart icon do not reach
        // onOptionsItemSelected.
        actionButton.setOnClickListener(new CartButtonListener(this));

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
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }

        return success;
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

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // super runs first, but the id is written into the same bundle object afterwards, so it is
        // still saved.
        super.onSaveInstanceState(savedInstanceState);

        // 畫面旋轉, back stack 還原
        savedInstanceState.putLong("EXTRA_PRODUCT_ID", productId);
    }

    /**填入商品詳細資料*/
    private void bindProduct(ShopProduct item) {
        detailAdapter.setProduct(item);
    }

    /** 加入商品口味按鈕 */
    private void addFlavorButton(RadioGroup flavorGroup, String longName, long flavorId) {
        // Passing false keeps inflate from attaching the button, so it takes layout params from
        // flavorGroup and is added only once, by addView below.
        RadioButton flavorButton = (RadioButton)getLayoutInflater().inflate(R.layout.item_shop_product_flavor, flavorGroup, false);
        flavorButton.setText(longName);
        // View ids are int, so the cast keeps only the low 32 bits of flavorId; the RadioGroup
        // reports the checked button by this id.
        flavorButton.setId((int)flavorId);
        flavorGroup.addView(flavorButton);
    }
}
