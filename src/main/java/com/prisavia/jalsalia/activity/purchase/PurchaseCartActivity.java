/*
 * Shows the group-buy shopping bag. Task 3427567 fetches the user's cart through BagService in
 * onConnection, and onProcessData hands the list to onCartLoaded, which sums the total, fills the
 * list adapter and stores the item count in BaseApplication. Each onDisplay reads the user id,
 * starts the fetch only while no items are held, and registers a PurchaseCartReceiver built with
 * this activity as its IPurchaseCartTime. timeTick updates the countdown label, and timeOver
 * clears the items and fetches again. The pay button passes the total and item list to
 * PurchasePaymentActivity, and DeleteCartTask callbacks lower the total through changeCartPrice.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.purchase.CartResult;
import com.ralvevo.jalsalia.manage.receiver.PurchaseCartReceiver;
import com.ralvevo.jalsalia.manage.service.BagService;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.util.DeleteCartTask;
import com.ralvevo.jalsalia.view.adapter.purchase.PurchaseCartAdapter;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 团购购物袋
 */
public class PurchaseCartActivity extends BaseActivity implements View.OnClickListener, PurchaseCartReceiver.IPurchaseCartTime,
        DeleteCartTask.CartPrice {

    private LinearLayout emptyLayout;
    private LinearLayout nonEmptyLayout;
    private Button okButton, payButton;

    private ListView listView;
    private TextView totalText;// 合计金额
    private TextView listTotalText; // 列表底部合计
    private TextView timeText;
    private List<CartResult> cartItems;
    private PurchaseCartAdapter cartAdapter;

    /**
     * Set from the session in onDisplay before the fetch is started there.
     */
    private String userId;

    private PurchaseCartReceiver cartReceiver;

    /**
     * Sum of price times count over cartItems. It is recomputed on each load, reduced by
     * changeCartPrice, and sent to the payment screen.
     */
    private double totalPrice = 0.0d;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_bag);
        initViews();
    }

    private void initViews() {
        emptyLayout = (LinearLayout) findViewById(R.id.not_bag_layout);
        nonEmptyLayout = (LinearLayout) findViewById(R.id.ok_bag_layout);
        listView = (ListView) findViewById(R.id.lst_cart);
        totalText = (TextView) findViewById(R.id.txt_total);
        listTotalText = (TextView) findViewById(R.id.list_txt_total);
        timeText = (TextView) findViewById(R.id.txt_time);
        payButton = (Button) findViewById(R.id.pay_btn);
        payButton.setOnClickListener(this);
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        updateEmptyState();
    }

    private void updateEmptyState() {
        // The layout is chosen from BaseApplication.activeRequests, not from cartItems: zero or
        // below shows the empty layout.
        if (BaseApplication.activeRequests <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            nonEmptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            nonEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Object onConnection(int taskId, Object... params) throws Exception {
        Object object = null;
        switch (taskId) {
            case 3427567: {
                BagService cartService = new BagService();
                object = cartService.getCart(userId);
            }
                break;
        }
        return object;
    }

    @Override
    public void onProcessData(int taskId, Object data, Object... params) {
        // Dismissed for every task before dispatch, matching the show that precedes each fetch.
        SimpleProgressDialog.dismiss();
        switch (taskId) {
            case 3427567:
                onCartLoaded(data);
                break;
        }
    }

    private void onCartLoaded(Object data) {
        try {
            // A null or empty result changes nothing: the previous list, total, count and layouts
            // stay as they were.
            if (data != null && ((List<CartResult>) data).size() > 0) {
                cartItems = (List<CartResult>) data;
                if (cartItems != null && cartItems.size() > 0) {
                    totalPrice = 0.0d;
                    for (CartResult cartResult : cartItems) {
                        // Prices and counts are strings parsed here. For example, items at "12.5"
                        // x "2" and "3.0" x "1" give 25.0 + 3.0 = 28.0, shown as ￥28.0元 in both
                        // total labels. A value that fails to parse throws NumberFormatException,
                        // which is caught below; the labels stay unchanged and totalPrice keeps
                        // the partial sum.
                        totalPrice += Double.valueOf(cartResult.getJalsalia_price())
                                * Integer.valueOf(cartResult.getNum()).intValue();
                    }
                    String sumPrice = "￥" + totalPrice + "元";
                    totalText.setText(sumPrice);
                    listTotalText.setText(sumPrice);

                    // The adapter is built on the first non-empty load; later loads only call
                    // notifyDataSetChanged.
                    if (cartAdapter == null) {
                        cartAdapter = new PurchaseCartAdapter(this, R.layout.purchase_bag_item, cartItems, listView, 0, this);
                        listView.setAdapter(cartAdapter);
                    } else {
                        cartAdapter.notifyDataSetChanged();
                    }
                }
                // The count is stored on every non-empty load, and then the layouts are updated.
                BaseApplication.VIPPUCHASE_BAG_COUNT = BagService.getCartCount(cartItems);// 保存购物袋数量
                updateEmptyState();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onException(int taskId, Exception e, Object... params) {
        SimpleProgressDialog.dismiss();
    }

    @Override
    protected void onDisplay(String activityName, Activity activity, Object... callBackValue) {
        userId = SessionUtils.getUserId(this);

        // Fetches only when nothing is held, so returning to a filled bag reuses its items;
        // timeOver clears them to force a fresh fetch.
        if (cartItems == null || cartItems.size() < 1) {
            SimpleProgressDialog.show(this);
            async(3427567, new Object[0]);
        }
        registerCartReceiver();
    }

    @Override
    protected void onLeave(String activityName, Activity activity, Object... callBackValue) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok: {
                goBack();
            }
                break;

            case R.id.pay_btn: {
                if (cartItems != null && cartItems.size() > 0) {
                    Intent intent = new Intent(this, PurchasePaymentActivity.class);
                    // The total and list travel as extras. The list is cast to Serializable, so
                    // the List returned by BagService must implement it or the cast throws.
                    intent.putExtra("cartPrice", totalPrice);
                    intent.putExtra("BagList", (Serializable) cartItems);
                    showActivity(intent);

                    CpEvent.trig("active_tuan_cart_topay", null);
                }
            }
                break;
        }
    }

    public void registerCartReceiver() {
        // One receiver instance is reused across calls.
        if (cartReceiver == null) {
            cartReceiver = new PurchaseCartReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PurchaseCartReceiver.ACTION);
        registerReceiver(cartReceiver, intentFilter);
    }

    private void unregisterCartReceiver() {
        if (!CommonUtils.isNull(cartReceiver)) {
            unregisterReceiver(cartReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering runs after the base onDestroy, and only if a receiver was created.
        unregisterCartReceiver();
    }

    @Override
    public void timeOver() {
        // Acts only when items are held. Setting the list to null makes both the onDisplay guard
        // and the pay button treat the bag as empty until the new fetch returns.
        if (cartItems != null && cartItems.size() > 0) {
            cartItems.clear();
            cartItems = null;
            SimpleProgressDialog.show(this);
            async(3427567, new Object[0]);
            CpEvent.trig("active_tuan_cart_30min", null);
            // Runs right after the fetch is started, so the layouts reflect activeRequests at that
            // moment.
            updateEmptyState();
        }
    }

    @Override
    public void timeTick(String surplusTime) {
        // surplusTime is parsed as a long and divided by 1000 with truncation, e.g. "90500" gives
        // 90, which is passed to StringHelper.getFormatTime. A non-numeric string throws
        // NumberFormatException.
        long time = Long.parseLong(surplusTime);
        String result = StringHelper.getFormatTime(Integer.parseInt(time / 1000 + ""));
        timeText.setText(result);
    }

    @Override
    public void changeCartPrice(double priceDeducted) {
        // Subtracts a deleted amount from the running total, e.g. 28.0 - 12.5 = 15.5, shown as
        // ￥15.5元. Only totalText is updated here; listTotalText keeps its last value.
        totalPrice = totalPrice - priceDeducted;
        totalText.setText("￥" + totalPrice + "元");
    }
}
