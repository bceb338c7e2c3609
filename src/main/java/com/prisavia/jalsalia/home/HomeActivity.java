/*
 * Hosts the home screen: one tagged content fragment in main_content, optional pop-up ad
 * fragments, and the startup work done in initData. initData sets the warehouse key if it is still
 * empty, refreshes orders and cart only for a logged-in session, checks for updates, loads the
 * start and pop-up ads, and then routes the launch intent. handleIntent runs again from
 * onNewIntent, and handleIntent relies on initFragment having already set mCurrentFragment. A
 * registered broadcast opens a five-minute cart dialog, and pressing back twice within two seconds
 * exits the app.
 */
package com.prisavia.jalsalia.home;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.prisavia.jalsalia.AppInit;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.component.alarm.AlarmControl;
import com.prisavia.jalsalia.component.alarm.AlarmDialogUtils;
import com.prisavia.jalsalia.component.alarm.ICartNotificationListener;
import com.prisavia.jalsalia.component.push.PushUtils;
import com.prisavia.jalsalia.component.update.VersionManager;
import com.prisavia.jalsalia.config.AppConfig;
import com.prisavia.jalsalia.ui.activity.MyFavorListActivity;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.prisavia.jalsalia.utility.SharedPreferenceUtil;
import com.prisavia.jalsalia.webview.WebViewConfig;
import com.prisavia.jalsalia.webview.supportadvert.SupportAdvertUtils;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.api.DummyVipAPICallback;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.warehouse.WareHouse;
import com.jalsalia.sdk.push.HttpPushMessage;

public class HomeActivity extends BaseWrapperActivity {

    /**
     * Either the fragment restored under the tag "content" or a new one added by initFragment.
     */
    private GoFragment mCurrentFragment;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime = 0;
    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView(Bundle savedInstanceStateap) {
        super.initView(savedInstanceStateap);
        initFragment();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initWarehouse();
        if (Session.isLogin()) {
            initOrder();
            initCart();
        }
        checkVersion();
        loadAd();

        handleIntent(getIntent());
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Only this action reaches onReceiveBroadcast.
        return new String[]{"action_show_5min_dialog_main_page"};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if ("action_show_5min_dialog_main_page".equals(action)) {
            //显示5分钟弹窗
            show5minGoCartDialog();
        }
    }

    /**
     * 5分钟弹窗
     */
    public void show5minGoCartDialog() {
        // OK opens the cart; cancel does nothing.
        AlarmDialogUtils.show5minGoCartDialog(this, new ICartNotificationListener() {
            @Override
            public void onClickOK() {
                //跳转到购物车
                Cart.enterCart(HomeActivity.this);
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Flags are checked in a fixed order: cart, unpaid order, favorites, full-screen ad, browser,
     * push, warehouse change. The first true flag is handled and the method returns, so an intent
     * with both show_cart and show_fav only opens the cart.
     */
    private void handleIntent(Intent in){
        // 跳转页面需要加载的参数设置在intent
        if(in==null){
            return ;
        }
        // 购物车
        boolean showCart = in.getBooleanExtra("show_cart", false);
        if (showCart) {
            jumpToCart();
            return;
        }
        // 订单待支付
        boolean showUnpayOrder = in.getBooleanExtra(
                "show_unpay_order", false);
        if (showUnpayOrder) {
            jumpToOrder();
            return;
        }
        // 收藏
        boolean showFav = in.getBooleanExtra("show_fav", false);
        if (showFav) {
            jumpToFav();
            return;
        }
        // 全屏广告处理
        boolean fromFullad = in.getBooleanExtra("from_activityad_activity", false);

        if(fromFullad){
            handleFromFullAd(in);
            return;
        }

        // 其他App跳转处理
        boolean fromBrowser = in.getBooleanExtra("from_browser",
                false);
        if (fromBrowser) {
            handleFromBrowser(in);
            return;
        }
        // 推送跳转处理
        boolean fromPush = in.getBooleanExtra("f_push", false);
        if (fromPush){
            handleFromPush(in);
            return;
        }
        //切换仓库
        boolean fromCheckOut = in.getBooleanExtra("from_check_out", false);
        if (fromCheckOut) {
            handleChangeWarehouse();
            return;
        }
        // Reached only when no flag is set; a missing or empty round id leaves the fragment
        // unchanged.
        String round_id = in.getStringExtra("Go_Home_Spe_round");
        if (!TextUtils.isEmpty(round_id)) {
            mCurrentFragment.setPushSchedule(round_id);
        }
    }

    private void jumpToOrder(){
        // The callback checks the login state again, so if the user ends up not logged in, nothing
        // happens. Orders are refreshed before the unpaid list opens.
        Session.startNormalLogin(this, new SessionCallback() {
            @Override
            public void callback(UserEntity user) {
                if (Session.isLogin()) {
                    // 刷新订单数量
                    OrderCreator.getOrderController().requestOrders(HomeActivity.this);
                    //跳转到待支付订单
                    OrderCreator.getOrderFlow().enterOrderUnPaidList(HomeActivity.this);
                }
            }
        });
    }

    private void jumpToCart(){
        Session.startNormalLogin(this, new SessionCallback() {
            @Override
            public void callback(UserEntity user) {
                if (Session.isLogin()) {
                    //跳转到购物车
                    CartCreator.getCartController().enterCart(HomeActivity.this);
                }
            }
        });
    }

    private void jumpToFav() {
        Session.startNormalLogin(this, new SessionCallback() {
            @Override
            public void callback(UserEntity user) {
                if (Session.isLogin()) {
                    Intent intent = new Intent(HomeActivity.this, MyFavorListActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void handleChangeWarehouse(){
        // Nothing happens if no content fragment is set.
        if (mCurrentFragment != null) {
            mCurrentFragment.showWarePopActivity();
        }
    }

    // fullad处理
    private void handleFromFullAd(Intent in){
        // The extra must be present and is expected to hold an AdvertisementItem.
        if(!Utils.isNull(in.getSerializableExtra("go_content"))){
            AdvertisementItem entity =
                    (AdvertisementItem) in
                            .getSerializableExtra("go_content");
            SupportAdvertUtils.handleADUrlJump(this, entity);
        }
    }
    // 其他App内跳转处理
    private void handleFromBrowser(Intent in){
        String extras =
                in.getStringExtra("from_browser_object");
        // The browser payload may be null if the extra is missing; the third argument is always an
        // empty string.
        SupportAdvertUtils.handleBrowserUrlJump(this, extras, "");
    }

    // 推送跳转处理
    private void handleFromPush(Intent in){
        // type falls back to 0 when the extra is missing.
        int type = in.getIntExtra("type", 0);
        String value = in.getStringExtra("value");
        HttpPushMessage.SpecialData specialData = (HttpPushMessage.SpecialData)in.getSerializableExtra("special_data");
        PushUtils.onPageJump(specialData,type, value, this);

    }


    private void checkVersion() {
        VersionManager vs = VersionManager.getInstance();
        vs.checkUpdate(this, false, new VersionManager.VersionCallback() {
            @Override
            public void versionResult(int operation) {
                // Only operation code 1234 exits the app; every other result is ignored.
                switch (operation) {
                    case 1234:
                        exitAndReleaseResources();
                        break;
                }

            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Example: exitTime 0, press at 10000 ms gives 10000 > 2000, so the toast shows
                // and exitTime becomes 10000. A press at 11500 gives 1500, so the app exits and
                // the key is consumed. The test is strict, so a gap of exactly 2000 also exits.
                // All other keys go to the superclass.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    ToastUtils.showToast(getString(R.string.exit_confirm));
                    exitTime = System.currentTimeMillis();
                } else {
                    exitAndReleaseResources();
                    ret = true;
                }
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    /**
     * Shared exit path for the double back press and the version-check result.
     */
    private void exitAndReleaseResources() {
        AppInit.getInstance().exitApp();
        System.exit(0);
        System.gc();
        ActivityManager amActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        amActivityManager.killBackgroundProcesses(this.getPackageName());
        finish();

    }

    private void loadAd() {
        //开屏广告
        AdCache.cacheStartAdv(this, "184");
        //弹窗广告
        AdCache.loadAndCachePopAdv(this, "800", new AdCache.PopAdLoadCallback() {
            @Override
            public void onLoadFinish(AdvertisementItem item) {
                //存储pop id
                String fileName = item.filename.substring(item.filename.lastIndexOf("/") + 1);
                SharedPreferenceUtil.put(HomeActivity.this, "pop_ad_id", fileName);
                //上报弹窗ad_id
                String property = "{\"ad_id\":" + item.bannerId + ",\"ad_place_id\":" + item.zone_id + ",\"frame_id\":" + item.frameId + "}";
                CpPage.property(new CpPage("page_weipintuan_url_special", true), property);
                PopAdFragment f = PopAdFragment.newInstance(item);
                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                // Added without a tag into the same container as the content fragment, so it is
                // laid over it.
                t.add(R.id.main_content, f);
                t.commit();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initFragment(){
        // After re-creation the fragment manager restores the tagged fragment; reusing it keeps a
        // second copy from being added on top.
        Fragment contentFg = getSupportFragmentManager().findFragmentByTag("content");
        if(contentFg!=null&&contentFg.isAdded()&&!contentFg.isDetached()){
            mCurrentFragment = (GoFragment)contentFg;
        }else{
            mCurrentFragment = new GoFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.main_content,mCurrentFragment,"content");
            ft.commit();
        }
    }

    private void initWarehouse(){

        // Filled only while empty, so later calls keep the existing key; the same key is copied
        // into the statistics and web view configuration.
        if(TextUtils.isEmpty(AppConfig.WAREHOUSE_KEY)) {
            AppConfig.WAREHOUSE_KEY = WareHouse.getWareHouseKey(this);
            CpConfig.warehouse = AppConfig.WAREHOUSE_KEY;
            WebViewConfig.updateWareHouse(AppConfig.WAREHOUSE_KEY);
        }

    }

    private void initOrder(){
        // The pending order alarm is stopped before orders are refreshed.
        AlarmControl.getInstance().stopAlarmOrder();
        Order.refreshOrder(this);
    }

    private void initCart(){
        AlarmControl.getInstance().stopAlarmCart();
        // The shared dummy callback is passed, so this activity does not handle the cart response
        // itself.
        CartCreator.getCartController().requestCartProducts(this, DummyVipAPICallback.INSTANCE );
    }


}
