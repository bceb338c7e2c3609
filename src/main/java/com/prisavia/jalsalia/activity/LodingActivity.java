/*
 * Runs the splash screen and decides which screen the app opens next. onCreate starts a location
 * lookup, shows the welcome image, clears the session unless auto-login is set, and runs one-time
 * setup as background action 0. If the network is up, it also requests update info. Whether that
 * request succeeds or fails, START is posted no sooner than 2 s after onCreate. START runs
 * Start(), which picks the next activity from two preference flags and the stored warehouse, then
 * finishes this one. With no network it shows a retry view instead. The location callback may
 * store a warehouse on a worker thread, and Start() reads that stored warehouse later.
 */
package com.prisavia.jalsalia.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.util.AQUtility;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.MultiNavActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Configure;
import com.prisavia.jalsalia.gopage.NewVipProductsActivity;
import com.prisavia.jalsalia.manage.db.VSDataManager;
import com.prisavia.jalsalia.manage.service.BDLbsService;
import com.prisavia.jalsalia.manage.service.IndexDataManager;
import com.prisavia.jalsalia.manage.service.LoadCityTask;
import com.prisavia.jalsalia.newactivity.NewGuideActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StartActivityUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.WareUtil;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.jalsalia.sdk.middleware.model.HouseResult;
import com.jalsalia.sdk.middleware.newmodel.Result.UpdateResult;
import com.jalsalia.sdk.middleware.service.UpdateService;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.util.TimeTracking;
import com.jalsalia.sdk.viplog.CpClient;
import com.jalsalia.sdk.viplog.CpPage;
import com.jalsalia.sdk.viplog.LogConfig;

import java.util.ArrayList;

public class LodingActivity extends MultiNavActivity {
    /**
     * Message code for mHandler that runs Start(); clearAll removes any pending copy.
     */
    private final int START = 51;
    /**
     * Message code posted by the retry button; it re-tests the network and either retries the
     * update request or keeps the failure view.
     */
    private final int ACTION_CHECK_WORK = 5;
    /**
     * Message code that hides the welcome image when mHandler handles it.
     */
    private final int ACTION_TIME_OUT = 7;
    private BDLbsService.LocationNotify locationNotify;
    /**
     * Action code for the update-info request, shared by the async call and the onConnection,
     * onProcessData and onException switches.
     */
    private static final int GET_UPDATE_INFO = 10020;

    /**
     * Time taken at the start of onCreate, used as the base of the 2-second minimum splash time.
     */
    private long start_time_gap;

    public static final String IS_UPDATE_KEY = "is_update_key";// 是否更新
    private boolean showWelcome = true;
    /**
     * Static, so it is shared by every instance. It becomes true either when a location arrives or
     * when the 15-second timeout message fires, whichever comes first.
     */
    static boolean located = false;
    private long locatStart;
    /**
     * Handles only message 0, the location timeout that initLbs posts 15 s ahead. The location
     * callback removes that message when a fix arrives first.
     */
    static Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!located) {
                        located = true;
                    }
                    break;
            }
        }
    };

    private View network_fail;
    private ImageView layout_welcome;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first so the 2-second minimum counts from the very start of the screen.
        start_time_gap = System.currentTimeMillis();

        initLbs();
        TimeTracking.start("启动到首页加载完");
        setContentView(R.layout.welcome);
        long time = System.currentTimeMillis();
        // Needs setContentView done first because it looks up views. It may post START at once or
        // start the update request.
        initUI();
        checkAutoLogin();
        // Runs action 0 of onConnection: configuration, cache trimming, shortcut creation and the
        // start-source log.
        async(0);
        Utils.makeClientLog(this);
        CpPage.enter("page_weipintuan_function");
        MyLog.error(LodingActivity.class, "...onCreate end time = " + (System.currentTimeMillis() - time));
    }

    private void checkAutoLogin() {
        // When this flag reads false, the stored session user is cleared so the next screens start
        // logged out.
        boolean autoLogin = PreferencesUtils.getBooleanByKey(
                this, "session_user_auto");
        if (!autoLogin) {
            PreferencesUtils.clearSessionUser(this);
        }
    }

    private void integrateLogOperate() {
    }

    /***
     * 清空缓存
     */
    private void cleanCache() {
        // 设置最大占用空间为多大时，触发清空;
        long triggerSize = 50000000;// 50M
        // 如果触发了清空，则需要清空到多大;
        long targetSize = 10000000;// 10M
        // Called from background action 0 of onConnection.
        AQUtility.cleanCacheAsync(getApplicationContext(), triggerSize,
                targetSize);
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Sets newcustomer to 0 when a login name is stored under either key, otherwise to 1. A name
     * found only under session_user_name is copied to user_login_key, so the next call takes the
     * first branch. The value is passed to SdkConfig as the string "0" or "1".
     */
    public void setUserRole() {
        String username = PreferencesUtils.getStringByKey(
                getApplicationContext(), "user_login_key");
        if (!Utils.isNull(username)) {
            BaseApplication.getInstance().newcustomer = 0;
        } else {
            username = PreferencesUtils.getStringByKey(
                    getApplicationContext(), "session_user_name");
            if (!Utils.isNull(username)) {
                PreferencesUtils.addConfigInfo(
                        getApplicationContext(), "user_login_key", username);
                BaseApplication.getInstance().newcustomer = 0;
            } else {
                BaseApplication.getInstance().newcustomer = 1;
            }
        }
        SdkConfig.self().setNewcustomer(BaseApplication
                .getInstance().newcustomer + "");
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        if (getIntent() != null) {
            try {
                // Defaults to true, so a plain launch shows the welcome image and asks for update
                // info.
                showWelcome = getIntent().getBooleanExtra("ShowWelcome", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        network_fail = findViewById(R.id.network_fail);
        layout_welcome = (ImageView) findViewById(R.id.welcomeImageView);
        // Chooses one of three paths. With network and welcome, it shows the image and requests
        // update info. With network and no welcome, it hides the image and posts START at once,
        // skipping both the request and the 2-second wait. With no network, it shows the failure
        // view and a retry button.
        if (Utils.isNetworkAvailable(this)) {
            if (showWelcome) {
                layout_welcome.setVisibility(View.VISIBLE);
                // 获取客户端更新信息
                async(GET_UPDATE_INFO);
            } else {
                layout_welcome.setVisibility(View.GONE);
                mHandler.sendEmptyMessage(START);
            }
        } else {
            MyLog.info(getClass(), "not isNetworkAvailable");
            layout_welcome.setVisibility(View.GONE);
            network_fail.setVisibility(View.VISIBLE);
            findViewById(R.id.networkerror).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removing first means repeated taps within a second collapse into one pending
                    // check.
                    mHandler.removeMessages(ACTION_CHECK_WORK);
                    mHandler.sendEmptyMessageDelayed(ACTION_CHECK_WORK, 1000);
                }
            });
            findViewById(R.id.vipheader_title).setVisibility(View.GONE);
            findViewById(R.id.vipheader_titleimage).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it dispatches on the looper of the thread
     * that creates the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case START:
                    synchronized (message) {
                        Start();
                    }
                    break;

                case ACTION_CHECK_WORK:
                    SimpleProgressDialog.dismiss();
                    // Re-tests the network after the retry delay. On success it goes back to the
                    // same path as a normal launch with welcome.
                    if (Utils.isNetworkAvailable(LodingActivity.this)) {
                        layout_welcome.setVisibility(View.VISIBLE);
                        network_fail.setVisibility(View.GONE);
                        // 获取客户端更新信息
                        async(GET_UPDATE_INFO);
                    } else {
                        layout_welcome.setVisibility(View.GONE);
                        network_fail.setVisibility(View.VISIBLE);
                        findViewById(R.id.vipheader_title).setVisibility(View.GONE);
                        findViewById(R.id.vipheader_titleimage).setVisibility(View.VISIBLE);
                    }
                    break;
                case ACTION_TIME_OUT:
                    layout_welcome.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Branches in order. If IS_UPDATE_KEY was never set (new install), it opens the guide.
     * Otherwise, if update_3.0 was never set, it also opens the guide. Otherwise, if a warehouse
     * is stored, it opens ActivityLoadingActivity or NewVipProductsActivity as StartActivityUtils
     * decides. Otherwise it opens WareActivity. Example: on the first launch both flags are false,
     * so the guide opens; on a later launch with a saved warehouse, the products or activity
     * screen opens.
     */
    private synchronized void Start() {
        SimpleProgressDialog.dismiss();
        long time = System.currentTimeMillis();
        String keyString = VSDataManager.getWareHouse(LodingActivity.this);
        Intent intent = new Intent();
        // isNewInstall is computed before the flag is written below, so it reflects this launch
        // and not the write that follows.
        BaseApplication.getInstance().isNewInstall = !PreferencesUtils.getBooleanByKey(LodingActivity.this, IS_UPDATE_KEY);
        boolean isUpdate = !PreferencesUtils.getBooleanByKey(this, "update_3.0");
        if (BaseApplication.getInstance().isNewInstall) {
            MyLog.info(getClass(), "NewSplashActivity");
            intent.setClass(LodingActivity.this, NewGuideActivity.class);
        } else if (isUpdate) {
            intent.setClass(LodingActivity.this, NewGuideActivity.class);
        } else if (!Utils.isNull(keyString)) {
            if (StartActivityUtils.showActivityViewPager(LodingActivity.this)) {
                MyLog.info(getClass(), "ActivityLoadingActivity");
                intent.setClass(LodingActivity.this, ActivityLoadingActivity.class);
            } else {
                MyLog.info(getClass(), "NewVipProductsActivity");
                intent.setClass(LodingActivity.this, NewVipProductsActivity.class);
            }
        } else {
            MyLog.info(getClass(), "WareActivity");
            intent.setClass(LodingActivity.this, WareActivity.class);
        }
        startActivity(intent);
        // Both flags are set after the launch choice, so the guide shows only on the first run,
        // and only once after the update_3.0 flag is introduced.
        PreferencesUtils.addConfigInfo(LodingActivity.this, IS_UPDATE_KEY, true);
        PreferencesUtils.addConfigInfo(this, "update_3.0", true);
        finish();
        MyLog.error(LodingActivity.class, "...start end time = " + (System.currentTimeMillis() - time));
    }

    /**
     * The right button opens wireless settings. Above API 10 it uses the settings action; on older
     * versions it names the settings component directly.
     */
    public void showExitDialog() {
        DialogViewer dialogViewer = new DialogViewer(LodingActivity.this, "网络连接不可用,是否进行设置?",
                getString(R.string.button_cancel), "打开",
                new DialogListener() {
                    @Override
                    public void onDialogClick(Dialog dialog,
                                              boolean isLeftButonClick, boolean isRightButtonClick) {
                        if (isRightButtonClick) {
                            Intent intent;

                            if (Build.VERSION.SDK_INT > 10) {
                                intent = new Intent(
                                        Settings.ACTION_WIRELESS_SETTINGS);
                            } else {
                                // 旧版本直接打开设置组件
                                intent = new Intent();
                                ComponentName comp = new ComponentName(
                                        "com.android.settings",
                                        "com.android.settings.WirelessSettings");
                                intent.setComponent(comp);
                                intent.setAction("android.intent.action.VIEW");
                            }

                            startActivity(intent);

                        }
                    }
                });
        dialogViewer.show();
    }

    @Override
    protected void onDestroy() {
        try {
            clearAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.error(LodingActivity.class, "onDestroy...");
        super.onDestroy();
    }

    /**
     * Removing the pending START stops Start() from opening a screen after this activity is
     * destroyed.
     */
    private void clearAll() {
        if (!Utils.isNull(mHandler)) {
            mHandler.removeMessages(START);
            mHandler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the whole app, not only this screen: it finishes, clears BaseApplication state
        // and ends the process. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            BaseApplication.getInstance().clearAll();
            android.os.Process.killProcess(android.os.Process.myPid());
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(getPackageName());
            System.exit(0);
            System.gc();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    private void initIndexDataManager() {
        IndexDataManager.getInstance().init(getApplicationContext());
        IndexDataManager.getInstance().loadData();
    }

    private void createDeskShortCut() {
        // The isfrist flag defaults to true and is set to false right after the shortcut is made,
        // so the shortcut is created once per install of these preferences.
        SharedPreferences sp = getSharedPreferences("first", Context.MODE_PRIVATE);
        boolean isFrist = sp.getBoolean("isfrist", true);
        if (isFrist) {
            Utils.createShortcut(LodingActivity.this);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("isfrist", false);
            editor.commit();
        }
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        Object result = null;
        switch (action) {
            case 0:
                Configure.init(LodingActivity.this);
                cleanCache();
                integrateLogOperate();
                createDeskShortCut();
                CpClient.startFrom("0");
                break;
            case GET_UPDATE_INFO:
                UpdateService updateService = new UpdateService(this);
                try {
                    // A failure here is swallowed and leaves `result` null. onProcessData then skips
                    // the update block but still posts START.
                    result = updateService.getUpdateInfo(BaseApplication.netWorkType, BaseApplication.getInstance().STANDBY_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    public void onProcessData(int action, Object data, Object... params) throws Exception {
        // The superclass handles the result first; this method then acts only on the update
        // response.
        super.onProcessData(action, data, params);
        switch (action) {
            case GET_UPDATE_INFO:

                try {
                    if (Utils.notNull(data)) {
                        RestResult restResult = (RestResult) data;
                        // Only code 1 with a non-null payload counts as success; any other
                        // response skips straight to the START scheduling in finally.
                        if (restResult.code == 1 && restResult.data != null) {
                            UpdateResult startResult = (UpdateResult) restResult.data;
                            BaseApplication application = BaseApplication.getInstance();
                            // 同步服务器时间
                            application.initServerTime(startResult.getServer_time());
                            // 在BaseApplication.initServerTime()之后调用
                            application.initUseGsonEx(startResult.isGson_switch());
                            // 仓库表数据及版本信息
                            if (Utils.notNull(startResult.getWarehouseInfos())) {
                                application.initWareHouseInfo(
                                        startResult.getWarehouseInfos().getUrl(),
                                        startResult.getWarehouseInfos().getVersion());
                            }
                            // 版本升级信息
                            if (Utils.notNull(startResult.getUpgradeInfo())) {
                                application.initUpgrageInfo(startResult
                                        .getUpgradeInfo());
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // 启动页至少显示2秒
                    if (System.currentTimeMillis() - start_time_gap >= 2000) {
                        mHandler.sendEmptyMessage(START);
                    } else {
                        mHandler.sendEmptyMessageDelayed(START, start_time_gap + 2000 - System.currentTimeMillis());
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onException(int action, Exception exception, Object... params) {
        super.onException(action, exception, params);
        switch (action) {
            case GET_UPDATE_INFO:
                if (System.currentTimeMillis() - start_time_gap >= 2000) {
                    mHandler.sendEmptyMessage(START);
                } else {
                    mHandler.sendEmptyMessageDelayed(START, start_time_gap + 2000 - System.currentTimeMillis());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets up location lookup and posts the 15-second timeout. The callback cancels the timeout,
     * marks the location found and loads the city list. WareUtil matches the province to a
     * warehouse; if there is no match, nothing is saved.
     */
    private void initLbs() {
        locatStart = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(0, 15 * 1000);
        locationNotify = new BDLbsService.LocationNotify() {

            @Override
            public void notify(final String provice, final String latitude, final String longitude) {
                try {
                    handler.removeMessages(0);
                    if (!located) {
                        located = true;
                    }

                    LoadCityTask.LoadCityRooback roback = new LoadCityTask.LoadCityRooback() {

                        @Override
                        public void get(ArrayList<HouseResult> list) {
                            final HouseResult hr = WareUtil.getWareHouse(list, provice);
                            if (Utils.isNull(hr)) {
                                return;
                            }
                            // Storage writes run on a new thread, off the LoadCityTask callback.
                            Thread thread = new Thread(new Runnable() {
                                public void run() {

                                    PreferencesUtils.addConfigInfo(LodingActivity.this,
                                            "log_latitude", latitude);
                                    PreferencesUtils.addConfigInfo(LodingActivity.this,
                                            "log_longitude", longitude);

                                    // The location result fills in a warehouse only when none is
                                    // stored, so a warehouse chosen earlier is never overwritten.
                                    if (Utils.isNull(VSDataManager
                                            .getWareHouse(LodingActivity.this))) {
                                        String
                                                wareKey =
                                                hr.getWarehouse();
                                        String provinceId =
                                                hr.getProvince_id();
                                        // Province ids are cut to 6 characters, for example
                                        // "1234567890" becomes "123456"; shorter ids are kept as
                                        // they are.
                                        if (provinceId.length() > 6) {
                                            provinceId = provinceId.substring(0, 6);
                                        }
                                        PreferencesUtils
                                                .saveProvinceId(
                                                        LodingActivity.this,
                                                        provinceId);
                                        LogConfig.self().setProvinceID(provinceId);
                                        // The same warehouse key and province id go to the
                                        // database store, the preferences and SdkConfig, so
                                        // Start() and later requests see the same warehouse.
                                        VSDataManager.updateWareHouse(
                                                getApplicationContext(), wareKey, provinceId);
                                        SdkConfig.self().setWarehouse(LodingActivity.this, wareKey);
                                    }
                                }
                            });
                            thread.start();
                        }
                    };
                    LoadCityTask proviceCheckTask = new LoadCityTask(roback, true);
                    proviceCheckTask.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The service is set up with the application object before it starts, and the callback is
        // registered right after it starts.
        BDLbsService.getInstance().init(BaseApplication.getInstance());
        BDLbsService.getInstance().start();
        BDLbsService.getInstance().addNotify(locationNotify);
    }
}
