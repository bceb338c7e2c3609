/*
 * Runs the home screen's startup and navigation work against one Activity, which setActivity must
 * supply before any other call. initData sets the warehouse key, refreshes orders and cart for a
 * signed-in user, checks for an update, starts ad caching through AdCache and finally routes the
 * launch Intent. Results the screen must react to are not returned; they are posted on the default
 * EventBus as MainCommonEvent codes. Warehouse changes keep AppConfig.WAREHOUSE_KEY,
 * CpConfig.warehouse and the web view configuration in step.
 */
package com.prisavia.jalsalia.home.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.prisavia.jalsalia.component.alarm.AlarmControl;
import com.prisavia.jalsalia.component.push.PushUtils;
import com.prisavia.jalsalia.component.update.VersionManager;
import com.prisavia.jalsalia.config.AppConfig;
import com.prisavia.jalsalia.ui.activity.MyFavorListActivity;
import com.prisavia.jalsalia.ui.activity.ZdWareHouseActivity;
import com.prisavia.jalsalia.ui.control.ZdWareHouseController;
import com.prisavia.jalsalia.utility.SharedPreferenceUtil;
import com.prisavia.jalsalia.webview.WebViewConfig;
import com.prisavia.jalsalia.webview.supportadvert.SupportAdvertUtils;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.api.DummyVipAPICallback;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.warehouse.WareHouse;
import com.synerel.sdk.warehouse.WareHouseConfig;
import com.synerel.sdk.warehouse.control.WareHouseController;
import com.synerel.sdk.warehouse.control.WareHouseCreator;
import com.jalsalia.sdk.push.HttpPushMessage;

import de.greenrobot.event.EventBus;

public class MainCommonService implements IMainCommonService {

    /**
     * Set by setActivity and null until then; it serves as the Context for login, navigation, ads
     * and preferences.
     */
    Activity mActivity;

    @Override
    public void setActivity(Activity activity)
    {
        mActivity = activity;
    }

    @Override
    public void initData()
    {
        initWarehouse();
        // Order and cart requests are made only for a signed-in session; the version check and ad
        // caching run either way.
        if (Session.isLogin()) {
            initOrder();
            initCart();
        }
        checkVersion();

        cacheAdData();

        // Routes the Intent the Activity was started with, through the same path used for later
        // Intents.
        handleIntent(mActivity.getIntent());
    }

    @Override
    public void handleIntent(Intent intent )
    {
        // Extras are tested in a fixed order and the first match wins: cart, unpaid orders,
        // favorites, full-screen ad, browser, push, checkout return, then a schedule round.
        // Example: an Intent with both show_cart and show_fav only opens the cart.
        if (intent == null)
            return;

        boolean mShowCart = intent.getBooleanExtra("show_cart", false);
        if (mShowCart)
        {
            jumpToCart();
            return;
        }

        boolean mShowUnPayOrder = intent.getBooleanExtra("show_unpay_order", false);
        if (mShowUnPayOrder)
        {
            jumpToOrder();
            return;
        }

        boolean mShowFav = intent.getBooleanExtra("show_fav", false);
        if (mShowFav)
        {
            jumpToFav();
            return;
        }

        boolean fromFullScreenAd = intent.getBooleanExtra("from_activityad_activity",false);
        if (fromFullScreenAd)
        {
            handleFromFullAd(intent);
            return;
        }

        boolean fromBrowser = intent.getBooleanExtra("from_browser",false);
        if (fromBrowser)
        {
            handleFromBrowser(intent);
            return;
        }

        boolean fromPush = intent.getBooleanExtra("f_push",false);
        if (fromPush){
            handleFromPush(intent);
            return;
        }

        boolean fromCheckOutActivity = intent.getBooleanExtra("from_check_out",false);
        if (fromCheckOutActivity){
            //如果从订单确认页返回，就跳转到仓库选择页面
            showWarePopActivity();
            return;
        }

        // A non-empty round id is posted as EVENT_JUMP_SCHEDULE with the id in arg; an Intent with
        // none of these extras does nothing.
        String roundId = intent.getStringExtra("Go_Home_Spe_round");
        if (!TextUtils.isEmpty(roundId))
        {

            MainCommonEvent ev = new MainCommonEvent();
            ev.what = MainCommonEvent.EVENT_JUMP_SCHEDULE;
            ev.arg = roundId;
            EventBus.getDefault().post(ev);
            return;
        }


    }

    private void jumpToOrder() {
        // Login is started first, and the work happens in its callback; the isLogin check there
        // means a cancelled or failed login does nothing. jumpToCart and jumpToFav follow the same
        // pattern.
        Session.startNormalLogin(mActivity, new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
                if (!Session.isLogin()) {
                    return;
                }
                // Orders are requested before the unpaid-order list is entered.
                OrderCreator.getOrderController().requestOrders(mActivity);
                OrderCreator.getOrderFlow().enterOrderUnPaidList(mActivity);
            }
        });
    }

    private void jumpToCart() {
        Session.startNormalLogin(mActivity, new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
                if (!Session.isLogin()) {
                    return;
                }
                CartCreator.getCartController().enterCart(mActivity);
            }
        });
    }

    private void jumpToFav() {
        Session.startNormalLogin(mActivity, new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
                if (!Session.isLogin()) {
                    return;
                }
                mActivity.startActivity(new Intent(mActivity, MyFavorListActivity.class));
            }
        });
    }

    private void handleFromFullAd(Intent intent) {

        // The go_content extra is read twice: once for the null test and once for the cast to
        // AdvertisementItem.
        if (!Utils.isNull(intent.getSerializableExtra("go_content"))) {
            AdvertisementItem advEntity = (AdvertisementItem)intent.getSerializableExtra("go_content");
            SupportAdvertUtils.handleADUrlJump(mActivity,advEntity);
        }
    }

    /** 处理从浏览器过来  */
    private void handleFromBrowser(Intent intent) {

        String uri = intent.getStringExtra("from_browser_object");
        // The browser uri is passed on as it is, with an empty third argument.
        SupportAdvertUtils.handleBrowserUrlJump(mActivity,uri,"");
    }

    /** 取得push相关类型、キ値  */
    private void handleFromPush(Intent intent) {

        // A missing type extra defaults to 0; value and special_data may be null and reach
        // PushUtils unchanged.
        int type = intent.getIntExtra("type", 0);
        String value = intent.getStringExtra("value");
        HttpPushMessage.SpecialData special = (HttpPushMessage.SpecialData) intent.getSerializableExtra("special_data");
        PushUtils.onPageJump(special, type, value, mActivity);

    }

    private void checkVersion() {

        VersionManager vs = VersionManager.getInstance();
        vs.checkUpdate(mActivity, false, new VersionManager.VersionCallback() {
            @Override
            public void versionResult(int resultCode) {
                // Only result code 1234 is acted on, by posting EVENT_EXIT_APP; every other code
                // is ignored.
                switch (resultCode) {
                    case 1234:
                        //关闭App。
                        MainCommonEvent ev = new MainCommonEvent();
                        ev.what = MainCommonEvent.EVENT_EXIT_APP;
                        EventBus.getDefault().post(ev);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void cacheAdData() {
        //后台接口
        AdCache.cacheStartAdv(mActivity, "184");
        // Start-screen ads and the pop-up ad are requested with separate band type ids.
        AdCache.loadAndCachePopAdv(mActivity, "800", new AdCache.PopAdLoadCallback() {
            @Override
            public void onLoadFinish(AdvertisementItem item) {
                //缓存点处理
                String name = item.filename.substring(item.filename.lastIndexOf("/") + 1);
                // Saving the file name as pop_ad_id makes AdCache skip this image on later loads,
                // so each pop-up image is announced once.
                SharedPreferenceUtil.put(mActivity, "pop_ad_id", name);
                // Values are inserted unquoted; with bannerId 5, zone_id 3 and frameId 2, the
                // string is {"ad_id":5,"ad_place_id":3,"frame_id":2}.
                String property = "{\"ad_id\":" + item.bannerId + ",\"ad_place_id\":" + item.zone_id + ",\"frame_id\":" + item.frameId + "}";
                CpPage.property(new CpPage("page_weipintuan_url_special", true), property);

                // The chosen item travels in the arg field of EVENT_POP_AD.
                MainCommonEvent ev = new MainCommonEvent();
                ev.what = MainCommonEvent.EVENT_POP_AD;
                ev.arg = item;
                EventBus.getDefault().post(ev);
            }
        });
    }

    private void initWarehouse() {
        // Runs only while AppConfig.WAREHOUSE_KEY is empty; once it is set, later initData calls
        // keep the current key, including one chosen in showWarePopActivity.
        if (TextUtils.isEmpty(AppConfig.WAREHOUSE_KEY)) {// 首次启动
            AppConfig.WAREHOUSE_KEY = WareHouse.getWareHouseKey(mActivity);
            CpConfig.warehouse = AppConfig.WAREHOUSE_KEY;

            /** 更新h5仓库配置 **/
            WebViewConfig.updateWareHouse(AppConfig.WAREHOUSE_KEY);
        }
    }

    private void initOrder() {

        // Stops the pending order alarm before refreshing orders; initCart does the same for the
        // cart.
        AlarmControl.getInstance().stopAlarmOrder();
        Order.refreshOrder(mActivity);
    }

    private void initCart() {

        AlarmControl.getInstance().stopAlarmCart();
        CartCreator.getCartController().requestCartProducts(mActivity, DummyVipAPICallback.INSTANCE);
    }

    @Override
    public void showWarePopActivity() {

        /** 发送埋点 **/
        CpEvent.trig("active_home_changewebsite");

        Intent mIntent = new Intent(mActivity, ZdWareHouseActivity.class);
        // showUpdateResult is set to true on every call, before the picker opens.
        WareHouseConfig.showUpdateResult = true;

        // The change-warehouse alert is enabled only when the cart holds at least one sku; a
        // missing cart detail means no alert, and getInt falls back to 0.
        if (Cart.getCartDetail() != null && NumberUtils.getInt(Cart.getCartDetail().skuCount, 0) > 0) {
            ZdWareHouseActivity.setShowUpdateWareHouseAlert(mIntent, true);
        } else {
            ZdWareHouseActivity.setShowUpdateWareHouseAlert(mIntent, false);
        }

        ZdWareHouseActivity.setEditMode(mIntent);

        WareHouseController wareHouseController = WareHouseCreator.getWareHouseController();
        // Selection happens only when the controller is a ZdWareHouseController; otherwise only
        // the tracking event above has been sent.
        if (wareHouseController instanceof ZdWareHouseController) {
            ((ZdWareHouseController) wareHouseController).selectWarehouse(mActivity, mIntent, new ZdWareHouseController.SelectWarehouseCallBack() {
                @Override
                public void onRefreshKey(String wareHouseKey, String provinceId) {
                    CpEvent.trig("active_home_changewebsite_success", provinceId);
                    // The new key is written to AppConfig, the statistics config and the web view
                    // config together, as initWarehouse does on first start.
                    AppConfig.WAREHOUSE_KEY = wareHouseKey;
                    CpConfig.warehouse = wareHouseKey;
                    /** 更新h5仓库配置 **/
                    WebViewConfig.updateWareHouse(AppConfig.WAREHOUSE_KEY);
                    // The cart is cleared and requested again for the new warehouse before
                    // listeners receive EVENT_CHANGE_WAREHOUSE.
                    Cart.clearCart();
                    Cart.requestCartProducts(mActivity, DummyVipAPICallback.INSTANCE);

                    MainCommonEvent ev = new MainCommonEvent();
                    ev.what = MainCommonEvent.EVENT_CHANGE_WAREHOUSE;
                    EventBus.getDefault().post(ev);
                }

                @Override
                public void onRefreshName(String provinceName) {
                    //更新仓库文字上的信息
                    MainCommonEvent ev = new MainCommonEvent();
                    // Only the display name changes here; the key is handled in onRefreshKey.
                    ev.what = MainCommonEvent.EVENT_UPDATE_WAREHOUSE_NAME;
                    ev.arg = provinceName;
                    EventBus.getDefault().post(ev);
                }

            });
        }

    }

}
