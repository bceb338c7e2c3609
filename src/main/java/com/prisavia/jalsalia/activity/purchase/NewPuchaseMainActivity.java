/*
 * Hosts the group-buy home screen: a ContentView of swipeable pages kept in step with a FootView
 * tab bar, plus an optional location label. Tab clicks scroll the content, and scroll and
 * selection callbacks from the content move the tab indicator, so either side can drive the other.
 * When the activity is shown again, onDisplay first forwards the call to the visible page. Then,
 * depending on which activity returned, it switches to a given tab and page, refreshes the home
 * list or starts task 2, which checks the cache for a pushed product and a cart countdown flag. A
 * broadcast receiver for two cart actions is registered in onCreate and unregistered in onDestroy.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.AppInitializer2;
import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseResult;
import com.ralvevo.jalsalia.util.CacheManager;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.ralvevo.jalsalia.view.ContentView;
import com.ralvevo.jalsalia.view.FootView;
import com.ralvevo.jalsalia.view.FootViewEventListener;
import com.ralvevo.jalsalia.view.ScreenSwitchListener;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.MyMainActivity;
import com.prisavia.jalsalia.activity.SelectAddressActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;

/**
 * 团购主界面
 */
public class NewPuchaseMainActivity extends BaseActivity implements FootViewEventListener, ScreenSwitchListener {

    /** A page of the content: built once, then shown and left as the user moves between pages and screens. */
    public interface ViewLife {
        void create();

        /**
         * Callers in this activity pass an activity class name as caller and forward the data
         * array they received unchanged.
         */
        void display(String caller, Object... params);

        void leave(String caller, Object... params);
    }

    /**
     * Location label, shown with the current province only when BaseApplication.crashReportEnabled
     * is set and hidden otherwise.
     */
    private TextView wareText;
    FootView footView;
    ContentView contentLayout;

    /**
     * Created at most once; its presence is what unregisterCartReceiver checks before
     * unregistering.
     */
    private CartBroadcastReceiver cartReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_puchase_home);
        AppInitializer2.init(this);
        initViews();
        registerCartReceiver();
    }

    private void initViews() {
        contentLayout = (ContentView) findViewById(R.id.content_layout);
        // Registering as switch listener lets page scrolls and selections move the foot tabs
        // through onScreenScrolled and onScreenSelected; this happens before footView is assigned
        // below.
        contentLayout.setSwitchListener(this);
        wareText = (TextView) findViewById(R.id.wareLayout);
        if (BaseApplication.crashReportEnabled) {
            wareText.setVisibility(View.VISIBLE);
            // When CommonUtils.isNull reports the province as null, the label keeps its layout
            // text.
            if (!CommonUtils.isNull(BaseApplication.getInstance().province))
                wareText.setText(BaseApplication.getInstance().province);
            wareText.setOnClickListener(new WareClickListener(this));
        } else {
            wareText.setVisibility(View.GONE);
        }

        footView = (FootView) findViewById(R.id.foot_layout);
        // The activity is both tab click listener (onTabClick, which scrolls the content) and foot
        // event listener (onTabClicked, which only logs events); both are set before addTabs runs.
        footView.setTabClickListener(this);
        footView.setFootViewEventListener(this);
        footView.addTabs();
    }

    private void registerCartReceiver() {
        // Reuses an existing receiver so repeated calls do not build a second instance.
        if (CommonUtils.isNull(cartReceiver)) {
            cartReceiver = new CartBroadcastReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        // The receiver listens for two actions: the cart count and cart data updates.
        intentFilter.addAction("com.prisavia.jalsalia.activity.purchase.cart.num");
        intentFilter.addAction("com.prisavia.jalsalia.activity.purchase.cart.data.update");
        registerReceiver(cartReceiver, intentFilter);
    }

    private void unregisterCartReceiver() {
        if (!CommonUtils.isNull(cartReceiver)) {
            unregisterReceiver(cartReceiver);
        }
    }

    @Override
    protected void onDisplay(String activityName, Activity activity, Object... data) {
        // 刷新自己的数据
        if (contentLayout != null && contentLayout.getScreenScroller() != null) {
            // The page on the current screen is told about the return before any branch below
            // switches screens. If a branch then shows that same page, its display runs twice,
            // e.g. returning from NewPurchaseDetailActivity with 2 while screen 2 is already
            // current.
            int screen = contentLayout.getScreenScroller().getCurrentScreen();
            contentLayout.getPage(screen).display(activityName, data);
        }
        // Branches are tried in order and each checks the payload type with instanceof, so a
        // mismatched payload falls through. For example, NewPurchaseDetailActivity returning the
        // String "cart_count_down" skips the Integer branch and reaches the last branch, which
        // opens page 2.
        if (activityName.equals(NewPurchaseDetailActivity.class.getName()) && data != null && data.length > 0
                && data[0] instanceof Integer) {
            int chooseIndex = ((Integer) data[0]).intValue();
            // Only index 2 switches tab and page; any other integer leaves the screen unchanged.
            if (chooseIndex == 2) {
                footView.selectTab(2);
                contentLayout.setCurrentScreen(2);
                contentLayout.getPage(2).display(activityName, data);
            }
        } else if (activityName.equals(MyMainActivity.class.getName())) {
            // Assumes page 0 is a HomeView; anything else throws ClassCastException.
            HomeView homePageView = (HomeView) contentLayout.getPage(0);
            homePageView.getProductList();
            // Task 2 then checks the cached pushed product and cart countdown flag in
            // onProcessData.
            async(2, new Object[0]);
        } else if (activityName.equals(SelectAddressActivity.class.getName()) && data != null && data.length > 0
                && data[0] instanceof Boolean) { // 选择地址后回调
            boolean selectState = ((Boolean) data[0]).booleanValue();
            // A false flag leaves the screen as it is.
            if (selectState) {
                wareText.setText(BaseApplication.getInstance().province);
                footView.selectTab(0);
                contentLayout.setCurrentScreen(0);
                HomeView homePageView = (HomeView) contentLayout.getPage(0);
                homePageView.refresh();
                async(2, new Object[0]);
            }

        } else if (activityName.equals(PurchasePaymentActivity.class.getName()) && data != null && data.length > 0
                && data[0] instanceof Boolean) { // 支付后回调
            boolean closePurchaseDetail = ((Boolean) data[0]).booleanValue();
            if (closePurchaseDetail) {
                wareText.setText(BaseApplication.getInstance().province);
                footView.selectTab(0);
                contentLayout.setCurrentScreen(0);
                HomeView homePageView = (HomeView) contentLayout.getPage(0);
                homePageView.getProductList();
                async(2, new Object[0]);
            }
        } else if (activityName.equals(PurchaseResponeActivity.class.getName())) { // 支付后结果
            // Payment results always open page 3 under the tab logged as user center, and the raw
            // data is passed to that page.
            footView.selectTab(3);
            contentLayout.setCurrentScreen(3);
            contentLayout.getPage(3).display(activityName, data);
        } else if (data != null && data.length > 0 && data[0] instanceof String
                && ((String) data[0]).equals("cart_count_down")) {
            // 跳转到购物袋页面
            footView.selectTab(2);
            contentLayout.setCurrentScreen(2);
            contentLayout.getPage(2).display(activityName, data);
        }

    }

    @Override
    protected void onLeave(String activityName, Activity activity, Object... callBackValue) {
        // Mirrors onDisplay: only the currently visible page is told the activity is being left.
        if (contentLayout != null && contentLayout.getScreenScroller() != null) {
            int screen = contentLayout.getScreenScroller().getCurrentScreen();
            contentLayout.getPage(screen).leave(activityName, callBackValue);
        }
    }

    @Override
    public Object onConnection(int taskId, Object... params) throws Exception {
        // No background work is done for any task; task 2 is handled entirely in onProcessData
        // from cached values.
        return null;
    }

    @Override
    public void onProcessData(int taskId, Object data, Object... params) {
        switch (taskId) {
            case 2:
                // 检查缓存的推送商品和购物袋倒计时标记
                PurchaseResult purchaseResult = CacheManager.getInstance().get("push_product_id",
                        PurchaseResult.class);
                if (purchaseResult != null) {
                    Intent purchaseIntent = new Intent(this, NewPurchaseDetailActivity.class);
                    purchaseIntent.putExtra("purchase", purchaseResult);
                    showActivity(purchaseIntent);
                }
                String countDownFlag = CacheManager.getInstance().get("cart_count_down", String.class);
                if ("cart_count_down".equals(countDownFlag)) {
                    footView.selectTab(2);
                    contentLayout.setCurrentScreen(2);
                    // Passes this activity's class name as caller, along with the task params,
                    // which are empty when the task is started with new Object[0].
                    contentLayout.getPage(2).display(NewPuchaseMainActivity.class.getName(), params);
                }
                break;
        }
    }

    @Override
    public void onException(int taskId, Exception e, Object... params) {
    }

    @Override
    protected void onDestroy() {
        // Pages are refreshed and the foot view released before the receiver is unregistered and
        // the base class tears down.
        contentLayout.refreshPages();
        footView.release();
        unregisterCartReceiver();
        super.onDestroy();
    }

    @Override
    public void onTabClicked(int tabNo) {
        // Only logs an analytics event per tab, and tabs outside 0 to 3 log nothing; screen
        // switching happens in onTabClick.
        switch (tabNo) {
            case 0:
                CpEvent.trig("active_tuan_function_home");
                break;
            case 1:
                CpEvent.trig("active_tuan_function_brand_date");
                break;
            case 2:
                CpEvent.trig("active_tuan_footer_cart");// 购物袋
                break;
            case 3:
                CpEvent.trig("active_tuan_footer_user_center");// 我的
                break;
        }
    }

    @Override
    public void onScreenScrolled(int offset) {
        // The null check covers content callbacks that arrive before initViews assigns footView,
        // because the switch listener is set first.
        if (footView != null)
            footView.setScreenOffset(offset);
    }

    @Override
    public void onScreenSelected(int currScreen) {
        if (footView != null)
            footView.updateTabStates(currScreen);
    }

    @Override
    public void onTabClick(View v, int offset) {
        // Only clicks reported by the foot view itself move the content, and the offset is used as
        // the page index.
        if (v == footView) {
            contentLayout.scrollToPage(offset);
        }
    }
}
