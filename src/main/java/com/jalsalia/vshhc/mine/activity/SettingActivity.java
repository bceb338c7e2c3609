/*
 * Runs the settings screen, which shows the cache size, the chosen warehouse region and the Wi-Fi
 * auto-download switch. Row clicks lead to push settings, cache clearing, region choice, address
 * management, logout and the switch toggle. Cache clearing and logout both ask for confirmation
 * first and show progress while they run. Logout completes in LogoutCallback, which closes this
 * screen. Broadcasts for the actions in listReceiveActions keep the region label current.
 */
package com.jalsalia.vshhc.mine.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.synerel.sdk.address.Address;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.model.entity.cart.CountDownTimeInfo;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.titlebar.ISDKTitleBar;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.warehouse.WareHouse;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.network.networks.CommonNetworks;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.mine.controller.MineController;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class SettingActivity extends BaseActivity implements ISDKTitleBar, View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting);

        // initView must run before initData, because initData reads the views that initView looks
        // up.
        initView();
        CpPage fragmentPage = new CpPage(CpBaseDefine.PAGE_USER_SETTING);
        CpPage.enter(fragmentPage);
        initData();
    }

    private void initView() {
        btnLayout = (Button) findViewById(R.id.btn_mine_setting_logout);
        tvCacheSize = (TextView) findViewById(R.id.tv_setting_cache);
        mTitleBar = (SDKTitleBar) findViewById(R.id.title);
        mIvCity = (TextView) findViewById(R.id.tv_mine_city);
        mAutoDownloadImg = (ImageView) findViewById(R.id.iv_setting_auto_download);

        findViewById(R.id.rel_setting_push).setOnClickListener(this);
        findViewById(R.id.rel_setting_cache).setOnClickListener(this);
        findViewById(R.id.rel_mine_area).setOnClickListener(this);
        findViewById(R.id.rel_mine_address).setOnClickListener(this);
        findViewById(R.id.btn_mine_setting_logout).setOnClickListener(this);
        findViewById(R.id.iv_setting_auto_download).setOnClickListener(this);

    }

    private void initData() {
        // The logout button is shown only for a logged-in session.
        if (!Session.isLogin()) {
            btnLayout.setVisibility(View.GONE);
        } else {
            btnLayout.setVisibility(View.VISIBLE);
        }
        updateCache();
        mTitleBar.setSDKTitlebarListener(SettingActivity.this);
        mIvCity.setText(WareHouse.getShortName(this));

        // The switch image mirrors the stored "wifi_auto_download" flag, which counts as off when
        // it was never saved.
        boolean isAutoDownload = SharePreferencesUtil.getBoolean("wifi_auto_download", false);
        if (isAutoDownload) {
            mAutoDownloadImg.setImageResource(R.drawable.switch_open);
        } else {
            mAutoDownloadImg.setImageResource(R.drawable.switch_close);
        }


    }


    /**
     * 清理系统缓存
     */
    private void clearSystemCache() {

        // The wipe-cache event fires when the dialog opens, before the user confirms.
        CpEvent.trig(CpBaseDefine.EVENT_WIPE_CACHE);
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        // Cancel has a null listener, so it only closes the dialog.
        builder.text(R.string.setting_cache_title).leftBtn(R.string.setting_cancel, null).rightBtn(R.string.setting_sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialoginterface, int i) {
                FLowerSupport.showProgress(SettingActivity.this);

                clearCache();
                // This Handler is created on the thread that handles the dialog click, so the
                // runnable runs there after a fixed 1000 ms. It then re-reads the cache size and
                // shows the done tip, without waiting on any signal from the clean.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FLowerSupport.hideProgress(SettingActivity.this);
                        updateCache();
                        FLowerSupport.showTip(SettingActivity.this, getString(R.string.setting_cache_success));
                    }
                }, 1000);

            }
        }).build().show();

    }

    private void doLogout() {
        // A non-empty cart countdown list switches the dialog text to the cart-clearing warning.
        // Both dialogs confirm into the same requestCheckNewUser call, with progress shown until
        // LogoutCallback hides it.
        List<CountDownTimeInfo> list = CartCreator.getCartController().getTimeLists();
        if (list != null && list.size() > 0) {
            CustomDialogBuilder builder = new CustomDialogBuilder(this);
            builder.text(R.string.agio_logout_clear_notify).leftBtn(R.string.setting_cancel, null).rightBtn(R.string.setting_sure, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    FLowerSupport.showProgress(SettingActivity.this);
                    requestCheckNewUser();
                }
            }).build().show();
        } else {
            CustomDialogBuilder builder = new CustomDialogBuilder(this);
            builder.text(R.string.setting_logout_title).leftBtn(R.string.setting_cancel, null).rightBtn(R.string.setting_sure, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    FLowerSupport.showProgress(SettingActivity.this);
                    requestCheckNewUser();
                }
            }).build().show();
        }
    }

    /**
     * Flips the stored flag and the switch image, and logs the new state: wifi_id "1" when turning
     * on, "2" when turning off. For example, a stored false shows switch_open, logs "1" and saves
     * true.
     */
    private void autoDownload() {
        boolean isAutoDownload = SharePreferencesUtil.getBoolean("wifi_auto_download", false);
        if (isAutoDownload) {
            mAutoDownloadImg.setImageResource(R.drawable.switch_close);
            CpEvent.trig(CpBaseDefine.EVENT_CLICK_WIFI_SWITCH, CpEvent.JsonKeyValuePairToString("wifi_id", String.valueOf(2)));
        } else {
            mAutoDownloadImg.setImageResource(R.drawable.switch_open);
            CpEvent.trig(CpBaseDefine.EVENT_CLICK_WIFI_SWITCH, CpEvent.JsonKeyValuePairToString("wifi_id", String.valueOf(1)));
        }
        SharePreferencesUtil.saveBoolean("wifi_auto_download", !isAutoDownload);
    }

    private void requestCheckNewUser() {
        // LogoutCallback logs out whether this request succeeds or fails.
        CommonNetworks.requestCheckUsernameExist(new LogoutCallback(SettingActivity.this));
    }

    private void clearCache() {
        // Starts AQuery's asynchronous clean of its cache directory, the same directory that
        // updateCache measures.
        AQUtility.cleanCacheAsync(this, 0, 0);
    }

    private void updateCache() {
        // Measures AQUtility's cache directory and shows the size in megabytes with two decimals.
        File file = AQUtility.getCacheDir(this);
        long cacheBytes = getDirSizeByte(file);
        String cacheSize = getDirSizeMb(cacheBytes);
        tvCacheSize.setText(cacheSize);
    }

    /**
     * Request code passed to the warehouse picker.
     */
    private static final int REQUEST_CODE_WAREPOP = 1;
    private Button btnLayout;
    private TextView tvCacheSize;
    SDKTitleBar mTitleBar;
    private TextView mIvCity;
    private ImageView mAutoDownloadImg;

    /**
     * Divides by 1048576 in floating point and formats with two decimals plus "M": 1572864 bytes
     * gives "1.50M", and 0 gives "0.00M".
     */
    public static String getDirSizeMb(long size) {
        double mb = (size + 0.0) / (1024 * 1024);
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(mb) + "M";
    }

    /**
     * Sums file lengths recursively, and each subdirectory adds its own length() as well as its
     * contents. A null or non-directory path, or a listing where listFiles returns null, adds 0
     * for that level.
     */
    public static long getDirSizeByte(File dir) {
        long size = 0;
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile()) {
                        size += file.length();
                    } else if (file.isDirectory()) {
                        size += file.length();
                        size += getDirSizeByte(file);
                    }
                }
            }
        }
        return size;
    }

    /**
     * Tap counter for the title and the time of the first tap, both used by onTitleClicked.
     */
    private int clickCount = 0;
    private long startTime = 0;

    @Override
    public void onTitleClicked() {
        // The first tap records the start time. A second tap within 1000 ms of it moves the count
        // to 2, and a later one resets it to 0. At 2, a tap after 1000 ms resets to 0 and earlier
        // taps change nothing. For example, taps at 0 ms and 400 ms leave the count at 2.
        if (clickCount == 0) {
            startTime = System.currentTimeMillis();
            clickCount++;
        } else if (clickCount == 1) {
            if (System.currentTimeMillis() - startTime < 1000) {
                clickCount++;
            } else {
                clickCount = 0;
            }
        } else if (clickCount == 2) {
            if (System.currentTimeMillis() - startTime < 1000) {
                ;
            } else {
                clickCount = 0;
            }
        }
    }

    @Override
    public String[] listReceiveActions() {
        // Actions this screen subscribes to; each one refreshes the region label in
        // onMessageReceive.
        return new String[]{"UPDATE_WARE_HOUSE_NAME", "REST_WARE_HOUSE"};
    }

    @Override
    protected void onMessageReceive(String action, int receiveId, String msg, Serializable extra) {
        super.onMessageReceive(action, receiveId, msg, extra);
        if (action.equals("UPDATE_WARE_HOUSE_NAME")) {
            // Both actions set the label to the current province, while initData showed the short
            // name. The null check skips the update when the label has not been set.
            if (mIvCity != null)
                mIvCity.setText(WareHouse.getCurrentProvince(this));
        } else if (action.equals("REST_WARE_HOUSE")) {
            if (mIvCity != null)
                mIvCity.setText(WareHouse.getCurrentProvince(this));

        }
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    public void onRightClicked() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rel_setting_push:
                MineController.gotoPushPage(this);
                break;
            case R.id.rel_setting_cache:
                clearSystemCache();
                break;
            case R.id.rel_mine_area:
                MineController.showWareHouse(this, REQUEST_CODE_WAREPOP);
                break;
            case R.id.rel_mine_address:
                Address.manageAddress(this);
                break;
            case R.id.btn_mine_setting_logout:
                doLogout();
                break;
            case R.id.iv_setting_auto_download:
                autoDownload();
                break;
        }
    }
}
