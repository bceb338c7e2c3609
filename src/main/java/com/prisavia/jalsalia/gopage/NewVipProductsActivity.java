package com.prisavia.jalsalia.gopage;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.OrderPrepayDetailActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Configure;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.manage.db.VSDataManager;
import com.prisavia.jalsalia.manage.receiver.JalsaliaCartReceiver;
import com.prisavia.jalsalia.manage.service.BDLbsService;
import com.prisavia.jalsalia.manage.service.CartService;
import com.prisavia.jalsalia.manage.service.LoadCityTask;
import com.prisavia.jalsalia.manage.service.VersionManager;
import com.prisavia.jalsalia.presenter.StartupAdvTask;
import com.prisavia.jalsalia.purchasenew.ScreenObserver;
import com.prisavia.jalsalia.purchasenew.support.SupportAdvertUtils;
import com.prisavia.jalsalia.purchasenew.support.WebViewConfig;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.WareUtil;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.indexlist.SearchManager;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.middleware.model.HouseResult;
import com.jalsalia.sdk.middleware.model.cart.CartNativeResult;
import com.jalsalia.sdk.middleware.service.BagService;
import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.viplog.LogConfig;
import com.jalsalia.sdk.viplog.mechanism.DataStrategy;
import com.jalsalia.sdk.viplog.mechanism.LogService;
import com.jalsalia.sdk.viplog.mechanism.TimeStrategy;
import com.jalsalia.sdk.viplog.mechanism.timer.RealTime_Strategy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for bar clicks, cart-timer ticks from JalsaliaCartReceiver,
 * version-check results and screen-on notices from ScreenObserver.
 */
public class NewVipProductsActivity extends BaseActivity implements View.OnClickListener, JalsaliaCartReceiver.IJalsaliaCartTime, VersionManager.VersionCollback, ScreenObserver.ScreenStateListener {
    /**
     * Intent extra key whose string value is the URL handled when FROM_BROWSER is true.
     */
    public static final String SCHEME_OBJECT = "SCHEME_OBJECT";
    /**
     * Intent extra key for a boolean; when it is true, handleIntent treats SCHEME_OBJECT as a URL
     * to open.
     */
    public static final String FROM_BROWSER = "FROM_BROWSER";

    /**
     * Set to null once unregistered, so releaseReceivers can run on exit and again in onDestroy
     * without unregistering twice.
     */
    private JalsaliaCartReceiver mBagsReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_mainpage);

        // Guarded by an application-wide flag, so LogService is started and the timing strategy
        // set only by the first instance of this activity.
        initLogService();

        mBarLayout = (LinearLayout) this.findViewById(R.id.layout_menu);

        findViewById(R.id.menu_person).setOnClickListener(this);
        findViewById(R.id.menu_cart).setOnClickListener(this);

        // A failed registration is only logged; the activity keeps running but then receives no
        // onEventMainThread calls.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            MyLog.error(this.getClass(), e.getMessage());
        }

        // Runs before handleIntent so that mCurrentFragment is already non-null when an intent
        // asks for a schedule jump.
        initFragment();

        // This receiver drives timeTick and timeOver for the bar countdown. It is unregistered
        // in exitAndReleaseResources or onDestroy.
        mBagsReceiver = new JalsaliaCartReceiver(this);
        IntentFilter bagfilter = new IntentFilter();
        bagfilter.addAction("PurchaseCartReceiver");
        registerReceiver(mBagsReceiver, bagfilter);

        Configure.init(this);
        checkVersion();
        handleIntent(getIntent());

        StartupAdvTask startupAdvTask = new StartupAdvTask(this);
        startupAdvTask.load();

        // This receiver shows the 5-minute cart dialog. It is also unregistered in
        // exitAndReleaseResources or onDestroy.
        IntentFilter filter = new IntentFilter(CART_NOTIFY_ACTION);
        registerReceiver(cartNotifiReceiver, filter);

        // This activity is the listener, so ScreenObserver's screen-on callback reaches onScreenOn
        // and is forwarded to the fragment.
        mScreenObserver = new ScreenObserver(this, NewVipProductsActivity.class);
        mScreenObserver.requestScreenStateUpdate(this);

        //百度提供的定位功能
        initLbs();

        //执行async
        async(GET_CART);
    }

    /**
     * Creates the only fragment this activity holds and keeps the reference for later calls; the
     * replace is committed with commit(), not run immediately.
     */
    private void initFragment(){
        mCurrentFragment = new GoPageFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.main_content, mCurrentFragment);
        ft.commit();
    }


    /**
     * Assigned once in initFragment; handleIntent, the cart dialog receiver and onActivityResult
     * check it for null, but onScreenOn calls it directly.
     */
    private GoPageFragment mCurrentFragment;
    /**
     * Action code passed to async in onCreate; onConnection does not branch on the action it
     * receives.
     */
    public static final int GET_CART = 1;
    /**
     * The bottom menu bar; setBagDownTime and getCartBar look up the count, time and cart icon
     * views inside it.
     */
    private LinearLayout mBarLayout;


    @Override
    public void onClick(View v) {
        // Clicks on any other view id are ignored.
        switch (v.getId()) {
            case R.id.menu_person:
                goMyCenter();
                break;
            case R.id.menu_cart:
                goToCart();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called through ScreenObserver when the screen turns back on; it needs mCurrentFragment to
     * have been created in onCreate.
     */
    @Override
    public void onScreenOn() {
        // 锁屏后的一些服务恢复操作
        mCurrentFragment.unLockScreen();
    }



    @Override
    public Object onConnection(int action, Object... ob) throws Exception {
        // Session values are read on each call, so a fetch made after login or logout sends the
        // current identity.
        String user_token = PreferencesUtils.getUserToken(this);

        String user_id = PreferencesUtils.getStringByKey(this, "user_id");

        String username = PreferencesUtils.getStringByKey(this, "session_user_name");

        boolean is_temp_user = PreferencesUtils.isTempUser(this);
        String favourable = null;//购物车 预选优惠

        String coupon = null;//购物车 预选返现
        String isAtuoUsed = "1";

        // With automatic gift use off, the request sends "0" and the stored cart_gifts_type picks
        // the slot: 1 sends the stored id as coupon, any other value except -1 sends it as
        // favourable, and -1 sends neither. Example: type 2 with id "g7" gives favourable "g7" and
        // coupon null.
        if (!SdkConfig.self().isAutoUseGift()) {
            isAtuoUsed = "0";

            int type = PreferencesUtils.getIntByKey("cart_gifts_type");
            if (type != -1) {
                if (type == 1) {
                    coupon = PreferencesUtils.getStringByKey("cart_gifts_id");
                } else {
                    favourable = PreferencesUtils.getStringByKey("cart_gifts_id");
                }
            }
        }

        BagService service = new BagService(this);
        // The seventh argument is always null here; only one of favourable and coupon can be
        // non-null.
        Object response = service.getNativeCartResult(username, user_token, user_id, is_temp_user, isAtuoUsed, favourable, null, coupon);

        try {
            // Stays -1 when the response is null; otherwise the expire time is multiplied by 1000,
            // so 600 becomes 600000.
            long expirse = -1;
            if (!Utils.isNull(response)) {
                CartNativeResult result = (CartNativeResult) response;
                BaseApplication.getInstance();
                BaseApplication.JALSALIA_BAG_COUNT = result.getCartInfo().getSku_count();
                expirse = result.getCartInfo().getExpire_time() * 1000L;

            } else {

                BaseApplication.getInstance();
                BaseApplication.JALSALIA_BAG_COUNT = 0;
            }
            // CartService is started in both branches, so a null response still sends it cart_time
            // -1 together with a zero count.
            Intent i = new Intent("jalsalia.shop.cart.clear");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setClass(this, CartService.class);
            i.putExtra("cart_time", expirse);
            startService(i);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The result is always null; callers learn the outcome only through JALSALIA_BAG_COUNT and
        // CartService.
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * The checks run in a fixed order and the first match wins. Go_Home_view 1 and Go_Home_by_ZD 2
     * match but do nothing, which still blocks all later handling. Example: Go_Home_by_Cart 4
     * together with from_push true opens only the cart.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            if (intent.getIntExtra("Go_Home_by_MyCenter", 0) == 3) {
                goMyCenter();
            } else if (intent.getIntExtra("Go_Home_view", 0) == 1) {
            } else if (intent.getIntExtra("Go_Home_by_Cart", 0) == 4) {
                goToCart();
            } else if (intent.getIntExtra("Go_Home_by_ZD", 0) == 2) {
            } else {
                // A non-empty schedule id, given a fragment, takes precedence over the order,
                // refresh, push, browser and advert handling below.
                String scheduleId = intent.getStringExtra("Go_Home_Spe_round");

                //go spe round of schedule
                if (!TextUtils.isEmpty(scheduleId) && mCurrentFragment != null) {
                    mCurrentFragment.changeToScheduleById(scheduleId);
                } else {
                    //go order by notification
                    if (intent.getIntExtra("Go_Home_by_Order", 0) == 5 && intent.hasExtra("ORDER_SN")) {
                        Intent intentNotify = new Intent(this, OrderPrepayDetailActivity.class);
                        intentNotify.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentNotify.putExtra("ORDER_SN", intent.getStringExtra("ORDER_SN"));
                        startActivity(intentNotify);
                    }

                    // The refresh path and the push/browser/advert path exclude each other; the
                    // refresh does nothing unless both warehouse key and province id are present.
                    if (intent.getBooleanExtra("INTENT_MAIN_REFRESH", false)) {
                        String wareKey = intent.getStringExtra("PAYMENT_WAREHOUSE");
                        String provinceId = intent.getStringExtra("PAYMENT_PROVINCEID");
                        if (!Utils.isNull(wareKey) && !Utils.isNull(provinceId)) {
                            // Same steps as setWareDataChanged, except that currentProvice is not
                            // set and ReSetWareTitle is posted instead of RefreshWareTitle.
                            VSDataManager.updateWareHouse(getApplicationContext(), wareKey, provinceId);
                            SdkConfig.self().setWarehouse(NewVipProductsActivity.this, wareKey);
                            LogConfig.self().setProvinceID(provinceId);
                            SearchManager.wareHouseChange = true;
                            PreferencesUtils.addConfigInfo(getApplicationContext(), "warename", wareKey);
                            //切仓的时候，购物车数据的失效。
                            BaseApplication.JALSALIA_BAG_COUNT = 0;
                            // Runs after the count is zeroed, so the cart timer stops before
                            // ResetAppAndClearBagEvent reaches the handlers.
                            CartService.stopDownTimer();
                            //切仓以后,清空了购物车。
                            Events.ResetAppAndClearBagEvent event = new Events.ResetAppAndClearBagEvent();
                            EventBus.getDefault().post(event);

                            //重置分仓组件大小
                            Events.ReSetWareTitle reSetWareTitle = new Events.ReSetWareTitle();
                            EventBus.getDefault().post(reSetWareTitle);
                        }
                    } else { // 其他地方push过来的处理
                        //push start
                        Log.i("vip2", "in-----to----push--" + intent.getBooleanExtra("from_push", false));
                        // onPageJump gets the push type, value and optional special data and picks
                        // the target page.
                        if (intent.getBooleanExtra("from_push", false)) {
                            Log.i("vip2", "in-----to----push--" + intent.getStringExtra("value"));
                            int pushType = intent.getIntExtra("type", 0);
                            String pushValue = intent.getStringExtra("value");
                            HttpPushMessage.SpecialData specialData = (HttpPushMessage.SpecialData) intent.getSerializableExtra("special_data");
                            Utils.onPageJump(specialData, pushType, pushValue, NewVipProductsActivity.this);
                        }

                        // Runs after onPageJump, so a type 9 push with value "cart_5_min" goes
                        // through onPageJump and then also calls goToCart.
                        if (intent.getBooleanExtra("from_push", false)) {
                            if (intent.getIntExtra("type", -1) == 9 && "cart_5_min".equals(intent.getStringExtra("value"))) {
                                goToCart();
                            }
                        }
                        //push end

                        if (intent.getBooleanExtra("from_fav", false)) {
                        }

                        // If handleQrActionUrl returns false for the URL, the unsupported-link
                        // dialog is shown; the advert branch below runs only when this flag is
                        // false and go_content is present.
                        if (intent.getBooleanExtra(FROM_BROWSER, false)) {
                            String url = intent.getStringExtra(SCHEME_OBJECT);
                            if (!SupportAdvertUtils.handleQrActionUrl(NewVipProductsActivity.this, url, "")) {
                                showBrowserUnsupportDialog();
                            }
                        } else if (intent.getBooleanExtra("from_activityad_activity", false) && !Utils.isNull(intent.getSerializableExtra("go_content"))) {
                            AdvertiResult advertiResult = (AdvertiResult) intent.getSerializableExtra("go_content");
                            SupportAdvertUtils.handleADUrlJump(NewVipProductsActivity.this, advertiResult);

                        }
                    }
                }
            }
        }
    }


    //版本检查
    @Override
    public void versionResult(int cofe) {
        // Code 1234 closes this activity; every other code is ignored.
        switch (cofe) {
            case 1234:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * check and update the version of apk
     */
    private synchronized void checkVersion() {
        VersionManager manager = new VersionManager();
        manager.checkAPK(NewVipProductsActivity.this, false, NewVipProductsActivity.this);
    }

    ///////////////////////////////////
    //lbs
    //////////////////////////////////
    public void initLbs() {
        // locationNotify is added to the shared BDLbsService instance; its callback may then run
        // the warehouse comparison below.
        BDLbsService.getInstance().addNotify(locationNotify);
    }



    @Override
    public void timeOver() {
        setBagDownTime(0);
    }

    @Override
    public void timeTick(String millisUntilFinished) {
        setBagDownTime(Long.parseLong(millisUntilFinished));
    }

    /**
     * Looks up icon_cart inside mBarLayout on every call; it needs onCreate to have set mBarLayout
     * first.
     */
    public View getCartBar() {
        View view =  mBarLayout.findViewById(R.id.icon_cart);
        return view;
    }

    /**
     * Count and time appear only when both the remaining time and JALSALIA_BAG_COUNT are positive;
     * otherwise both are hidden and the time text is cleared. Example: 125000 ms is passed to
     * getFormatTimeMsg as 125 seconds.
     */
    private void setBagDownTime(long millisUntilFinished) {
        if (mBarLayout != null) {
            if (millisUntilFinished > 0 && BaseApplication.JALSALIA_BAG_COUNT > 0) {
                String time = StringHelper.getFormatTimeMsg(Integer.parseInt(millisUntilFinished / 1000 + ""));
                new AQuery(mBarLayout).id(R.id.txt_count).text(BaseApplication.JALSALIA_BAG_COUNT + "").visibility(View.VISIBLE);
                new AQuery(mBarLayout).id(R.id.txt_time).visibility(View.VISIBLE).text(time);
            } else {
                new AQuery(mBarLayout).id(R.id.txt_count).visibility(View.GONE);
                new AQuery(mBarLayout).id(R.id.txt_time).visibility(View.GONE).text("");
            }
        }
    }

    /**
     * 接收百度lbs的回调
     */
    private BDLbsService.LocationNotify locationNotify = new BDLbsService.LocationNotify() {

        // The third argument is not used. The province string is compared against a warehouse list
        // that LoadCityTask delivers in its get callback.
        @Override
        public void notify(String currentProvice, String currentCity, String longitude) {

            //读取之前的默认warehouse
            final String dbWareHouse = VSDataManager.getWareHouse(NewVipProductsActivity.this);
            // Without a stored warehouse there is nothing to compare against, so no prompt can
            // follow.
            if (dbWareHouse == null) return;
            if (currentProvice == null) return; // 百度没有返回省份信息

            final String provice = currentProvice;
            LoadCityTask task = new LoadCityTask(new LoadCityTask.LoadCityRooback() {
                @Override
                public void get(ArrayList<HouseResult> results) {
                    // Returns {warehouse key, province id, province short name}, falling back to a
                    // fixed key when no entry matches.
                    String[] wareInfo = getWareInfo(results, provice);
                    final String finalWareKey = wareInfo[0];
                    final String finalProvinceId = wareInfo[1];
                    final String finalProvinceName = wareInfo[2];
                    //分仓和默认仓不统一
                    if (!finalWareKey.equals(dbWareHouse)) {
                        if (BaseApplication.getInstance().tip_warehouse != 0){
                            return;
                        }
                        if (BaseApplication.getInstance().tip_warehouse == 0){
                            String sFormatString = getResources().getString(R.string.warehouse_change_tips);
                            // The message uses the province string from the location callback, not
                            // the short name found in the warehouse list.
                            String sFinalString = String.format(sFormatString, provice);
                            DialogViewer dialogViewer = new DialogViewer(NewVipProductsActivity.this, sFinalString, 2, null, getString(R.string.button_cancel), false, getString(R.string.warehouse_change_button), true, new DialogListener() {
                                @Override
                                public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                                    // Only the right button applies the switch; the cancel button
                                    // changes nothing.
                                    if (isRightButtonClick){
                                        setWareDataChanged(finalWareKey, finalProvinceId, finalProvinceName);
                                    }
                                }
                            });
                            dialogViewer.show();
                        }
                    }
                }
            }, false);
            task.start();
        }
    };
    /**
     * Set to null by releaseReceivers after unregistering. It shows the dialog only while a
     * fragment exists; the right button goes to the cart and both buttons dismiss.
     */
    private BroadcastReceiver cartNotifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 展示提示的对话框
            if (mCurrentFragment != null) {
                DialogViewer view = new DialogViewer(NewVipProductsActivity.this, getString(R.string.cart_notifi_5_min), getString(R.string.button_cancel), getString(R.string.cart_notifi_gotocart), new DialogListener() {

                    @Override
                    public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                        if (isRightButtonClick) {
                            goToCart();
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                view.show();
            }
        }
    };


    /**
     * Action registered for cartNotifiReceiver in onCreate; a broadcast must use exactly this
     * string to raise the cart dialog.
     */
    public static final String CART_NOTIFY_ACTION = "vip.cart.notify.newvipproductsActivity";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 14 or 15 with result 10 are forwarded to the fragment; other results
        // are dropped and super is not called.
        if ((requestCode == 14 ||  requestCode == 15)
                && resultCode == 10 && mCurrentFragment != null) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread, so the network
     * fetch is moved into CardTimeTask.
     */
    public void onEventMainThread(Events.GetUserCart getUserCart) {
        new CardTimeTask().execute();//刷新购物车时间
    }

    /**
     * Created in onCreate and stopped and cleared in onDestroy.
     */
    private ScreenObserver mScreenObserver;

    /**
     * The screen observer is stopped here, and any receivers or EventBus registration not already
     * released in exitAndReleaseResources are released too.
     */
    @Override
    protected void onDestroy() {
        // Stops screen-state updates before the receivers are released.
        if (mScreenObserver != null) {
            mScreenObserver.stopScreenStateUpdate();
            mScreenObserver = null;
        }
        releaseReceivers();
        super.onDestroy();
    }

    /**
     * Each receiver is unregistered only while its field is non-null and is then nulled, so the
     * second of the exit and onDestroy calls skips them. Any exception from the EventBus
     * unregister is caught and printed.
     */
    private void releaseReceivers() {
        if (mBagsReceiver != null) {
            this.unregisterReceiver(mBagsReceiver);
            mBagsReceiver = null;
        }
        if (cartNotifiReceiver != null) {
            this.unregisterReceiver(cartNotifiReceiver);
            cartNotifiReceiver = null;
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super is not called, so the framework writes no view or fragment state into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long exitTime = 0L;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnBol = false;
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            // Two back presses within 2000 ms exit the app. Example: a press at t shows the toast
            // and stores t; another at t+1500 exits, one at t+2500 shows the toast again.
            // super.onKeyDown is not called for the back key, so the first press does not close
            // the page.
            if (System.currentTimeMillis() - exitTime > 2 * 1000) {
                ToastUtils.show(this,getString(R.string.exit_confirm));
                exitTime = System.currentTimeMillis();
                returnBol = false;
            } else {
                exitAndReleaseResources();
                finish();
                returnBol = true;

            }
        } else {
            returnBol = super.onKeyDown(keyCode, event);
        }
        return returnBol;
    }

    /**
     * Receivers are released before finish, so onDestroy later finds their fields null; pending
     * log data is recorded before exitApp runs.
     */
    private void exitAndReleaseResources() {
        releaseReceivers();

        DataStrategy.RecordImmediately();
        // 让程序摧毁所有activity
        BaseApplication.getInstance().exitApp();
    }

    /**
     * Receives the reset posted by handleIntent or setWareDataChanged: it hides the countdown at
     * once, refetches the cart in the background and updates the warehouse for web views.
     */
    public void onEventMainThread(Events.ResetAppAndClearBagEvent resetAppAndClearBagEvent) {
        if (resetAppAndClearBagEvent != null) {
            MyLog.info(NewVipProductsActivity.class, "NewVipProductsActivity 接收到切换分仓");
            setBagDownTime(0);
            new CardTimeTask().execute();//刷新购物车时间.
            WebViewConfig.updateWareHouse();//换仓以后会去通知h5那边切换仓
        }
    }

    /**
     * 切换仓库后,更新本地仓库配置并发送切仓消息
     */
    private void setWareDataChanged(final String finalWareKey, final String finalProvinceId, final String finalProvinceName) {
        VSDataManager.updateWareHouse(getApplicationContext(), finalWareKey, finalProvinceId);
        SdkConfig.self().setWarehouse(NewVipProductsActivity.this, finalWareKey);
        LogConfig.self().setProvinceID(finalProvinceId);
        SearchManager.wareHouseChange = true;
        BaseApplication.getInstance().currentProvice = finalProvinceName;
        PreferencesUtils.addConfigInfo(getApplicationContext(), "warename", finalWareKey);
        //切仓的时候，购物车数据的失效。
        BaseApplication.JALSALIA_BAG_COUNT = 0;
        CartService.stopDownTimer();

        //切仓以后接入发送一个切仓消息
        Events.ResetAppAndClearBagEvent event = new Events.ResetAppAndClearBagEvent();
        EventBus.getDefault().post(event);

        //重置分仓组件大小
        Events.RefreshWareTitle refreshWareTitle = new Events.RefreshWareTitle();
        EventBus.getDefault().post(refreshWareTitle);
    }

    /**
     * 获取省份所在的warehouse
     */
    private String[] getWareInfo(List<HouseResult> results, String currentCity) {
        HouseResult hr = WareUtil.getWareHouse(results, currentCity);
        String wareKey = "";
        String realProvinceName = "";
        String provinceId = "";
        if (!Utils.isNull(hr)) {
            wareKey = hr.getWarehouse();
            provinceId = hr.getProvince_id();
            realProvinceName = hr.getShort_name();
            if (provinceId.length() > 6) {
                provinceId = provinceId.substring(0,6);
            }
        }
        if (Utils.isNull(wareKey)) {
            wareKey = "VIP_NH";
        }
        return new String[]{wareKey, provinceId, realProvinceName};
    }

    /**
     * A one-button information dialog whose button label is a literal string, not a resource.
     */
    private void showBrowserUnsupportDialog() {
        DialogViewer dialog = null;
        dialog = new DialogViewer(this, null, 2, getString(R.string.qrcode_ware_dif_tips), "我知道了", null);
        dialog.show();
    }

    /**
     * The flag is set before the service starts, so any later instance skips this block.
     */
    private void initLogService() {
        if (!BaseApplication.getInstance().isInitLogService) {
            BaseApplication.getInstance().isInitLogService = true;
            TimeStrategy.setStrategy(new RealTime_Strategy());
            Intent intent = new Intent(NewVipProductsActivity.this, LogService.class);
            startService(intent);
        }
    }


    /**
     * Refetches the cart on a worker thread with the "session_user_token" and user_id preferences
     * and no gift preselection. Like onConnection, it updates JALSALIA_BAG_COUNT and starts
     * CartService with the expiry in milliseconds, or -1 when the result is null.
     */
    private class CardTimeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            BagService service = new BagService(NewVipProductsActivity.this);
            CartNativeResult result = service.getNewCart(PreferencesUtils.getStringByKey(NewVipProductsActivity.this, "session_user_token"),null,null,null,PreferencesUtils.getStringByKey(NewVipProductsActivity.this, "user_id"));
            Long expirse = Long.valueOf(-1);
            if (!Utils.isNull(result)) {
                BaseApplication.getInstance();
                BaseApplication.JALSALIA_BAG_COUNT = result.getCartInfo().getSku_count();
                expirse = Long.valueOf(result.getCartInfo().getExpire_time() * 1000L);
            } else {
                BaseApplication.getInstance();
                BaseApplication.JALSALIA_BAG_COUNT = 0;
            }
            //发送用户产品的信息，有些界面的过期过期时间
            Intent i = new Intent("jalsalia.shop.cart.clear");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setClass(NewVipProductsActivity.this, CartService.class);
            i.putExtra("cart_time", expirse);
            startService(i);
            return null;
        }
    }

}
