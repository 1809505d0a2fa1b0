/*
 * Runs a checkout flow for one serializable order. A shipment fragment is the first step; after it
 * comes either an online payment step or, directly, the confirmation step, depending on the
 * order's pay type. The order is read from the intent on launch and from the saved bundle after
 * recreation, and step fragments reach it through getOrder and setOrder. pageName records which
 * step is showing: back handling branches on it, and every change goes through setPageName, which
 * also reports to analytics. Fragments move the flow on through advanceByStatus, onPaymentFinished
 * and finishWithResult; leaving from the result page returns RESULT_OK.
 */
package com.elvirix.genie.shop;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvirix.genie.R;

import unnamed.AppConfig;
import unnamed.Analytics;
import unnamed.CheckoutConfirmFragment;
import unnamed.CheckoutPayFragment;
import unnamed.CheckoutShipmentFragment;
import unnamed.ImageUtils;
import unnamed.OnYesNoClickListener;
import unnamed.ShopOrder;
import unnamed.ShopOrderCache;
import unnamed.YesNoDialogFragment;

public class CheckoutActivity extends ActionBarActivity implements OnYesNoClickListener {
    private static final String TAG = CheckoutActivity.class.getSimpleName();

    private String pageName;
    /**
     * Current order, shared with the step fragments through getOrder and setOrder.
     */
    private ShopOrder order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        ImageView background = (ImageView)findViewById(R.id.background_image);
        ImageUtils.displayAssetImage(CheckoutActivity.this, background, "bg_a");

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(android.R.color.transparent);

        if(savedInstanceState != null) {
            // Both sources are cast without a check and the next statement dereferences order, so
            // the launch intent must carry a ShopOrder under "EXTRA_ORDER".
            order = (ShopOrder)savedInstanceState.getSerializable("EXTRA_ORDER");
        }
        else {
            order = (ShopOrder)getIntent().getSerializableExtra("EXTRA_ORDER");
        }

        // 移除收件人資料
        if(order.getShipType() != 20 && order.getShipCvsCode() != null) {
            // Convenience-store details are cleared for any ship type except 20. This also runs
            // after recreation, so saved store fields are cleared again.
            order.setShipCvsCode(null);
            order.setShipCvsName(null);
            order.setShipCvsTel(null);
        }

        // The shipment fragment is not on the back stack, so it is the root step. It is added only
        // on first creation; on recreation the restored fragments and back stack are kept.
        setPageName("Shop - Checkout counter");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, CheckoutShipmentFragment.newInstance()).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState){
        savedInstanceState.putSerializable("EXTRA_ORDER", order);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        // Re-passing the current page name below reports it to analytics and leaves it unchanged,
        // so each start of the activity logs the step on screen.
        super.onStart();

        // 還原 PAGE_NAME
        setPageName(pageName);

        Analytics.startFlurrySession(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        Analytics.endFlurrySession(this);
    }

    /**選單項目被點擊*/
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
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }

        return success;
    }

    /**設定 PageName*/
    public void setPageName(String value) {
        // 記錄目前的頁面名稱
        Analytics.trackScreen(pageName);

        // The screen reported above is the name held before this call; the new value is reported
        // on the next call, such as the one in onStart.
        this.pageName = value;
    }

    /**取得目前的訂單*/
    public synchronized ShopOrder getOrder() {
        return order;
    }

    /**設定 order*/
    public synchronized void setOrder(ShopOrder order) {
        this.order = order;
    }

    /**依付款方式決定下一個頁面*/
    public void advanceByStatus() {
        // Pay type 2 skips payment: the top back-stack entry is popped synchronously and the
        // confirmation is pushed as "confirm". Pay type 1 pushes the payment fragment as "payment"
        // on top of the current step. Any other value changes nothing, not even the page name.
        switch(getOrder().getPayType()) {
            case 2:
                // The name is set before the transaction, so a back press that arrives right away
                // already takes the result-page branch.
                setPageName("Shop - Checkout result");

                // 移除目前的訂單建立畫面
                getSupportFragmentManager().popBackStackImmediate();
                // 顯示下單成功頁面
                getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_layout, CheckoutConfirmFragment.newInstance())
                    .addToBackStack("confirm")
                    .commit();
                break;

            case 1:
                setPageName("Shop - Checkout pay");

                // 顯示線上付款頁面
                getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_layout, CheckoutPayFragment.newInstance())
                    .addToBackStack("payment")
                    .commit();
                break;

            default:
                break;
        }
    }

    /**金流處理完成*/
    public void onPaymentFinished(boolean success) {
        // The label is the text "true" or "false", filed under whichever page name is current at
        // the time.
        Analytics.trackEventWithLabel(pageName, "finish", String.valueOf(success));

        if(success) {
            // 設定 Status
            order.setStatus(101);
            // The status is set before markDirty so the cached copy carries it.
            ShopOrderCache.getInstance().markDirty(order);

            // With the result name set, the next back press finishes the activity with RESULT_OK
            // instead of popping the confirmation entry.
            setPageName("Shop - Checkout result");
            // 提示下單成功
            getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, CheckoutConfirmFragment.newInstance())
                .addToBackStack("confirm")
                .commit();
        }
        else {
            // 付款失敗，顯示錯誤訊息
            Toast.makeText(this, R.string.err_unknown, Toast.LENGTH_LONG).show();
            // 回上一頁
            getSupportFragmentManager().popBackStack();
        }
    }

    /**完成訂單*/
    public void finishWithResult() {
        Analytics.trackEvent(pageName, "finish");
        // The activity that started this one for a result receives RESULT_OK with no data.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Back branches on pageName rather than on the fragment actually shown, so every transaction
     * must be paired with the matching setPageName call. The result page finishes the flow, the
     * payment page asks for confirmation first, and any other page pops one entry or closes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        // 訂單結果頁，按返回結束結帳
        if(pageName.equals("Shop - Checkout result")) {
            finishWithResult();
        }
        // 付款過程填寫中，確認後才放棄
        else if(pageName.equals("Shop - Checkout pay")) {
            // 提示是否真的要離開
            YesNoDialogFragment dialog = YesNoDialogFragment.newInstance(getString(R.string.warning_shop_exit_payment));
            dialog.show(getSupportFragmentManager(), "dialog");
        }
        else {
            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                // Before popping, the page name is set from the class of the fragment found at
                // index count - 1 in the manager's fragment list; for example, with two entries,
                // index 1 is checked.
                Fragment frg = fm.getFragments().get(fm.getBackStackEntryCount() - 1);
                if(frg instanceof CheckoutShipmentFragment)
                    setPageName("Shop - Checkout counter");
                else if(frg instanceof CheckoutPayFragment)
                    setPageName("Shop - Checkout pay");
                else if(frg instanceof CheckoutConfirmFragment)
                    setPageName("Shop - Checkout result");

                fm.popBackStack();
            }
            else {
                // No result is set on this path, so the caller receives the default
                // RESULT_CANCELED.
                finish();
            }
        }
    }

    @Override
    public void onYes(DialogInterface dialog) {
        // 放棄付款
        getSupportFragmentManager().popBackStack();
        // Once the payment entry is popped, the name goes back to the counter page, so later back
        // presses take the plain pop path instead of showing the dialog again.
        setPageName("Shop - Checkout counter");
    }

    @Override
    public void onNo(DialogInterface dialog) {
        // 不要離開，只關閉提醒 dialog
        dialog.dismiss();
    }
}
