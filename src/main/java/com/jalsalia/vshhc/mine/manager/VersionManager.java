/*
 * Checks the startup endpoint for a newer app build, decides whether to prompt, download or do
 * nothing, and downloads and installs the APK. A single shared instance holds the installed
 * version, the latest VersionUpdateInfo and the path of any downloaded APK. Because of that,
 * updateVersion or updateVersionForProfile must run before downLoadApk can do anything. Both check
 * methods post an async request whose callback stores the response, may refresh the warehouse,
 * writes the need-update flags to shared preferences, and then shows a dialog or starts a
 * download. Downloads run in an AsyncTask that writes to downappPath, reports progress by
 * broadcast, renames the file to .apk and compares its signatures with the installed app before
 * reporting success.
 */
package com.jalsalia.vshhc.mine.manager;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.api.VipAjaxCallback;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.warehouse.WareHouse;
import com.synerel.sdk.warehouse.control.WareHouseCreator;
import com.synerel.sdk.warehouse.control.api.WareConfig;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.util.WareHouseDataManager;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.manager.StartUpInfoConfiguration;
import com.jalsalia.vshhc.base.network.networks.AdvertNetworks;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.FileHelper;
import com.jalsalia.vshhc.base.utils.NetworkHelper;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.base.utils.ToastUtils;
import com.jalsalia.vshhc.base.utils.Utils;
import com.jalsalia.vshhc.mine.model.model.VersionResp;
import com.jalsalia.vshhc.mine.model.model.VersionUpdateInfo;
import com.jalsalia.vshhc.mine.model.request.VersionReqParam;
import com.jalsalia.vshhc.mine.model.response.VersionRespResult;
import com.jalsalia.vshhc.mine.view.UpdateDialog;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Used through getInstance as one shared object, so every field below is state shared by all
 * callers that run a version check or download.
 */
public class VersionManager {

    /**
     * Filled from the installed package by getCurrentVersionInfo when the instance is created. If
     * the package lookup throws, these defaults stay in place and are what the server receives as
     * appVersion.
     */
    public int mVersionCode = 0;
    public String mVersionName = "1.0.0";

    /**
     * Notification id shared by the start, progress, finish and error notifications, so each
     * notify call replaces the one shown before and cancel(FLAG_UPDATE) removes whichever is
     * showing.
     */
    private static final int FLAG_UPDATE = 11;
    public static final String PREFIX_APK_NAME = "hhc_";

    /**
     * Download directory computed once at class load from the SD card path. downFile calls
     * FileHelper.deleteAll on it before each download.
     */
    public static final String downappPath = FileHelper.getSdCardDir() + "/hhc/apk/";

    /**
     * 升级相关的广播
     */
    public static final String ACTION_BROADCAST_DOWNLOAD_APK_START = "broadcast_download_apk_start";
    /**
     * These two action strings end with a space, so a receiver has to register the exact same
     * string, space included, for the broadcast to match.
     */
    public static final String ACTION_BROADCAST_DOWNLOAD_APK_COMPLETE = "broadcast_download_apk_complete ";
    public static final String ACTION_BROADCAST_DOWNLOAD_APK_ERROR = "broadcast_download_apk_error ";
    public static final String ACTION_BROADCAST_DOWNLOAD_APK_PROGRESS = "broadcast_download_apk_progress";
    /**
     * Extra put on the progress broadcast as an int percentage from 0 to 100. It stays 0
     * throughout when the server sends no content length.
     */
    public static final String EXTRA_PROGRESS = "download_progress";

    /**
     * Result codes returned by downFile and handled in onPostExecute. The 400, 404 and 500 values
     * equal the HTTP codes they report, and the others are markers kept apart from any HTTP code.
     * downFile never returns DOWN_STOP or DOWN_ING.
     */
    public static class DownStatus {
        public static final int DOWN_STOP = 4444;
        public static final int DOWN_ERROR = 3333;
        public static final int DOWN_SUCCEED = 2222;
        public static final int DOWN_ING = 11111;
        public static final int DOWN_ERROR_400 = 400;
        public static final int DOWN_ERROR_404 = 404;
        public static final int DOWN_ERROR_500 = 500;
        public static final int DOWN_APK_WRONG_ERROR = 10000;
    }


    /**
     * Set once by getInstance and handed to every later caller.
     */
    public static VersionManager instance;

    /**
     * Latest update record from a successful check with a non-empty versionCode. downLoadApk and
     * the rename step in downFile read it at the moment they run.
     */
    VersionUpdateInfo versionUpdateInfo;

    /**
     * Created in DownloadApkSync.onPreExecute when the task's flag is false. After that,
     * notifyStatus and the finish and error handlers of the same task update it.
     */
    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;
    /**
     * Content intent wrapping an empty Intent. It is set on the start and error notifications,
     * while the success notification gets an install intent instead.
     */
    PendingIntent nullPendingIntent = null;

    private AQuery aq = null;

    /**
     * mAPKFile is the expected path hhc_<versionCode>.apk for the newest version found.
     * mAPKDownloadCompleted turns true when that file already exists at check time or when a
     * download succeeds, and installApk() resets it to false if the file is gone.
     */
    boolean mAPKDownloadCompleted = false;
    File mAPKFile;

    /**
     * Private, so instances come only from getInstance. The AQuery made here sends both kinds of
     * version-check request.
     */
    private VersionManager() {
        aq = new AQuery();
    }

    public VersionUpdateInfo getVersionResp() {
        return versionUpdateInfo;
    }

    /**
     * Creates the instance on the first call and reads the installed version right away, so
     * mVersionName is set before any check sends it. Later calls return the same instance without
     * reading the version again.
     */
    public static synchronized VersionManager getInstance() {
        if (null == instance) {
            synchronized (VersionManager.class) {
                if (null == instance) {
                    instance = new VersionManager();
                    instance.getCurrentVersionInfo();
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前版本号及版本名称
     */
    public void getCurrentVersionInfo() {
        // Reads versionCode and versionName of this app's own package through the application
        // context. Any exception is printed and leaves the previous values unchanged.
        try {
            Context mContext = FlowerApplication.getAppContext();
            PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);
            mVersionCode = pinfo.versionCode;
            mVersionName = pinfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新版本
     *
     * @param showTips 检查版本后给出提示
     */
    public void updateVersion(final Context context, final boolean showTips, final boolean adForceUpdate) {
        // Builds the startup request from the current version name, the network type and the
        // campaign id.
        VersionReqParam param = new VersionReqParam();
        param.appVersion = mVersionName;
        param.netCondiction = NetworkHelper.getNetWorkType();
        param.cpsId = AppConfig.CAMPAIN_ID;
        // Token and secret are added only for a logged-in session; otherwise the request is sent
        // without them.
        if (Session.isLogin()) {
            param.userToken = UserEntityKeeper.readAccessToken().getUserToken();
            param.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        }
        ParametersUtils p = new ParametersUtils(param);
        // ParametersUtils turns the param object into the query for this endpoint and also
        // supplies the headers passed to the callback below.
        String urlString = p.getReqURL("https://api.store.example/neptune/startup/v1");
        VipAjaxCallback<VersionRespResult> tmpcallback = new VipAjaxCallback<VersionRespResult>(p.getHeaderMap()) {
            @Override
            public void callback(String url, VersionRespResult object, AjaxStatus status) {
                super.callback(url, object, status);
                // Only a non-null result with code 200 counts as a reply. Anything else clears the
                // need-update flag and, when showTips is set, shows the network-error tip.
                if (null != object && object.code == 200) {
                    VersionResp response = object.data;
                    // The whole response is handed to StartUpInfoConfiguration before any other
                    // step, so it is stored even when no update follows.
                    StartUpInfoConfiguration.getInstance().setVersionResp(response);
                    Dialog dialog = null;
                    // When the cleared-products notice is shown, dialog stays non-null and the
                    // update prompt further down is skipped for this check. The need-update flags
                    // and the auto-download path still run.
                    if (StartUpInfoConfiguration.getInstance().isUserAgioProductCleared()) {
                        dialog = new CustomDialogBuilder(context)
                                .text(FlowerApplication.getAppContext().getString(R.string.agio_clear_notify))
                                .midBtn(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .build();
                        // Not cancelable, so only the OK button closes it.
                        dialog.setCancelable(false);
                        dialog.show();
                    }

                    // start warehouse switch
                    if (response != null && response.warehouseInfo != null
                            && !TextUtils.isEmpty(response.warehouseInfo.url)) {
                        int remoteversion = response.warehouseInfo.version;
                        String warehouseUrl = response.warehouseInfo.url;
                        // The warehouse JSON URL is replaced on every reply that carries one, even
                        // when the comparison below decides no reload is needed.
                        WareConfig.sWarehouseJsonUrl = warehouseUrl;
                        int localVersion = WareHouseDataManager.getWarehouseVersion(context);
                        // Reloads only when the server's warehouse version is strictly higher. For
                        // example, remote 5 against local 5 keeps the local data.
                        if (remoteversion > localVersion) {
                            //需要更新仓库
                            VipAPICallback apiCallback = new VipAPICallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    ArrayList<HouseResult> houseResults = (ArrayList<HouseResult>) data;
                                    // An empty or null list, or no stored warehouse id, leaves the
                                    // current warehouse unchanged.
                                    if (houseResults != null && houseResults.size() > 0) {
                                        String currentHouseId = WareHouse.getWareHouseId(context);
                                        if (!TextUtils.isEmpty(currentHouseId)) {
                                            for (HouseResult houseResult : houseResults) {
                                                // The first entry whose province id equals the
                                                // stored warehouse id wins. Its warehouse is pushed
                                                // to CpConfig, AppConfig and WareHouse, and the loop
                                                // stops there.
                                                if (currentHouseId.equals(houseResult.getProvince_id())) {
                                                    CpConfig.warehouse = houseResult.getWarehouse();
                                                    AppConfig.setWareHouse(houseResult.getWarehouse());
                                                    WareHouse.updateWareHouse(context, houseResult.getWarehouse(), houseResult.getProvince_id(), houseResult.getProvince_name(), houseResult.getShort_name());
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            };
                            //通过loadWareHouseData加载仓库数据，并使用回调方法进行返回
                            WareHouseCreator.getWareHouseController().loadWareHouseData(false, apiCallback);
                        }
                    }
                    // end warehouse switch

                    if (checkVersion(response)) {
                        // Kept on the instance so downLoadApk, reached later from the dialog
                        // buttons or from auto-download, can read the address and version.
                        versionUpdateInfo = response.versionUpdateInfo;
                        // updateType 2 marks a forced update here. adForceUpdate can also force it
                        // further down, but only inside the dialog branch.
                        boolean forceUpdatePermission = versionUpdateInfo.updateType == 2 ? true : false;
                        // compareVersionName compares the dotted strings field by field. For
                        // example, server 2.3.1 against installed 2.3.0 gives 1, so the update
                        // path runs, while an equal or older version takes the else branch.
                        if (compareVersionName(versionUpdateInfo.versionCode, mVersionName) > 0) {
                            // New version
                            SharePreferencesUtil.saveBoolean("need_update_version", true);
                            // The advertised version is stored alongside the need-update flag.
                            SharePreferencesUtil.saveString("apk_update_version", versionUpdateInfo.versionCode);
                            // Expected name of a finished download: the same hhc_<version>.apk
                            // that downFile renames its file to.
                            mAPKFile = new File(new StringBuffer(downappPath)
                                    .append(getFileName(versionUpdateInfo.versionCode))
                                    .append(".apk").toString());
                            // For a non-forced update whose APK is already on disk, the check ends
                            // here with no dialog and no download. Only the completion flag is
                            // set, so checkAPKDownloadCompleted turns true and installApk() can
                            // use mAPKFile.
                            if (!forceUpdatePermission && null != mAPKFile && mAPKFile.exists()) {
                                mAPKDownloadCompleted = true;
                                return;
                            }
                        } else {
                            // Server version is not newer, so the flag is cleared and the stored
                            // target is reset to the installed version name.
                            SharePreferencesUtil.saveBoolean("need_update_version", false);
                            SharePreferencesUtil.saveString("apk_update_version", mVersionName);
                            if (showTips) {
                                FLowerSupport.showTip(context, "\u5df2\u662f\u6700\u65b0\u7248\u672c");
                            }
                            return;
                        }

                        //wifi下自动下载
                        boolean isAutoDownload = SharePreferencesUtil.getBoolean("wifi_auto_download", false);
                        // With the auto-download preference on and NetworkHelper.getNetWork
                        // returning 4, the download starts without any dialog, whatever the update
                        // type.
                        if (isAutoDownload && NetworkHelper.getNetWork(context) == 4) {
                            downLoadApk(context);
                        } else if (dialog == null && versionUpdateInfo.updateType != 0) {
                            // updateType 为 0 时不弹升级框
                            if (adForceUpdate) {
                                // Applied only after the existing-file check above. adForceUpdate
                                // therefore forces the dialog but does not prevent the early
                                // return when the APK is already present.
                                forceUpdatePermission = true;
                            }
                            // A forced update always shows the dialog. Otherwise
                            // checkHasUpdatecount decides, and when it returns true it has already
                            // counted this showing.
                            if (forceUpdatePermission || checkHasUpdatecount(response)) {
                                // The left button label depends on whether the update is forced.
                                String leftString = forceUpdatePermission ? "\u9000\u51faAPP" : "\u6b8b\u5fcd\u62d2\u7edd";
                                // Copied to a final local so the click listeners capture the flag
                                // as it stands when the dialog is built.
                                final boolean finalIsForceUpdate = forceUpdatePermission;
                                final UpdateDialog.Builder builder = new UpdateDialog.Builder(context)
                                        .leftBtn(leftString, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Forced: logs the close event and finishes the host
                                                // screen when the context is an Activity. Not
                                                // forced: only logs the refusal.
                                                if (finalIsForceUpdate) {
                                                    CpEvent.trig(CpBaseDefine.EVENT_UPGRADE_CLOSE);
                                                    if (context instanceof Activity) {
                                                        ((Activity) context).finish();
                                                    }
                                                } else {
                                                    CpEvent.trig(CpBaseDefine.EVENT_UPGRADE_REFUSE);
                                                }
                                            }
                                        })
                                        .rightBtn("\u9a6c\u4e0a\u4f53\u9a8c", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Starts the download first, then finishes the host
                                                // Activity for a forced update. downLoadApk gives
                                                // the task the application context, not this screen.
                                                downLoadApk(context);
                                                CpEvent.trig(CpBaseDefine.EVENT_UPGRADE_DOWNLOAD);
                                                if (finalIsForceUpdate) {
                                                    if (context instanceof Activity) {
                                                        ((Activity) context).finish();
                                                    }
                                                }
                                            }
                                        })
                                        .setCancelAble(false);
                                // Shown before the ad request below, so the prompt does not wait
                                // on the image.
                                final UpdateDialog dialog2 = builder.create();
                                dialog2.show();

                                //下载图片
                                AdvertNetworks.getAd("1041", new VipAPICallback() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        super.onSuccess(data);
                                        if (data != null) {
                                            ArrayList<SalesADDataItem> list = (ArrayList) data;
                                            if (list.size() > 0) {
                                                // Only the first item is used, and only when it has
                                                // an image path.
                                                final SalesADDataItem itme = list.get(0);
                                                if (!TextUtils.isEmpty(itme.imgFullPath)) {
                                                    Glide.with(context).load(itme.imgFullPath).downloadOnly(new SimpleTarget<File>() {
                                                        @Override
                                                        public void onResourceReady(File file, GlideAnimation<? super File> glideAnimation) {
                                                            // Glide fetches the image file first, so setImage
                                                            // runs only once that download is ready. It acts on
                                                            // the same builder the shown dialog was created
                                                            // from.
                                                            if (builder != null) {
                                                                builder.setImage(itme.imgFullPath);
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed(VipAPIStatus error) {
                                        super.onFailed(error);
                                    }
                                });
                            }
                        }
                    } else {
                        // A reply with no usable update record is treated the same as no new
                        // version.
                        SharePreferencesUtil.saveBoolean("need_update_version", false);
                        if (showTips) {
                            FLowerSupport.showTip(context, "\u5df2\u662f\u6700\u65b0\u7248\u672c");
                        }
                    }
                } else {
                    SharePreferencesUtil.saveBoolean("need_update_version", false);
                    if (showTips) {
                        FLowerSupport.showTip(context, "\u7f51\u7edc\u8fde\u63a5\u51fa\u9519");
                    }
                }

            }

        };
        // The request is asynchronous, so everything above runs later in the callback and this
        // method returns before any field or preference changes.
        aq.ajax(urlString, VersionRespResult.class, tmpcallback);
    }

    /**
     * Limits how often the optional update dialog appears, using a total and a per-day counter in
     * preferences, and increments both when it allows a showing. For example, with maxTotalHint 3,
     * maxHintPerDay 1, stored total 1 and the first call of a new day: daily starts at 0, 0 < 1,
     * so it returns true and stores total 2 and daily 1. A second call the same day finds 1 not
     * below 1 and returns false.
     */
    final boolean checkHasUpdatecount(VersionResp response) {
        boolean canShow = false;
        boolean check = Utils.checkUpdateVersion("is_version_change");
        // The total restarts from 0 when Utils.checkUpdateVersion reports true for its key. A
        // maxTotalHint of 0 or less never allows a showing.
        int totalCount = check ? 0 : SharePreferencesUtil.getInt("update_dialog_count", 0);
        if (totalCount < response.maxTotalHint) {
            boolean checkFirstIn = Utils.checkFirstIn("is_update_dialog_today");
            // The daily count restarts from 0 on the first call of a day as reported by
            // Utils.checkFirstIn. A maxHintPerDay of 0 or less blocks every showing.
            int dailyCount = checkFirstIn ? 0 : SharePreferencesUtil.getInt("update_dialog_daily_count", 0);
            if (dailyCount < response.maxHintPerDay) {
                // Both counters are saved only on the path that returns true.
                dailyCount++;
                SharePreferencesUtil.saveInt("update_dialog_daily_count", dailyCount);
                totalCount++;
                SharePreferencesUtil.saveInt("update_dialog_count", totalCount);
                canShow = true;
            }
        }
        return canShow;
    }


    /**
     * An update record counts only when the response, its versionUpdateInfo and a non-empty
     * versionCode are all present. versionCode is compared later as a dotted version string.
     */
    final boolean checkVersion(VersionResp response) {
        return response != null
                && response.versionUpdateInfo != null
                && !TextUtils.isEmpty(response.versionUpdateInfo.versionCode);
    }

    /**
     * Returns a positive, zero or negative number as a is newer than, equal to or older than b,
     * using the difference of the first field that differs. For example, 1.10 against 1.9: the
     * first fields 1 and 1 tie, then 10 minus 9 gives 1. Missing fields count as 0, so 1.0 and 1
     * compare equal.
     */
    public static int compareVersionName(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        // Runs to the longer array's length so trailing fields of the longer version still count.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = parseVersionPart(x, i) - parseVersionPart(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /**
     * Keeps only the digits before parsing, so 2b reads as 2. A field with no digits, or one too
     * long for an int, makes parseInt throw and is read as 0, and so is an index past the end.
     */
    private static int parseVersionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[i].replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 个人信息页面更新版本
     *
     * @param showTips 检查版本后给出提示
     */
    public void updateVersionForProfile(final Context context, final boolean showTips) {
        // Same request and warehouse handling as updateVersion, but without the cleared-products
        // notice, the force logic or the display limit. A newer version always prompts unless the
        // APK already exists or auto-download starts.
        VersionReqParam param = new VersionReqParam();
        param.appVersion = mVersionName;
        param.netCondiction = NetworkHelper.getNetWorkType();
        param.cpsId = AppConfig.CAMPAIN_ID;
        if (Session.isLogin()) {
            param.userToken = UserEntityKeeper.readAccessToken().getUserToken();
            param.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        }
        ParametersUtils p = new ParametersUtils(param);
        String urlString = p.getReqURL("https://api.store.example/neptune/startup/v1");
        VipAjaxCallback<VersionRespResult> tmpcallback = new VipAjaxCallback<VersionRespResult>(p.getHeaderMap()) {
            @Override
            public void callback(String url, VersionRespResult object, AjaxStatus status) {
                super.callback(url, object, status);
                // Same success rule as updateVersion: a non-null result with code 200.
                if (null != object && object.code == 200) {
                    VersionResp response = object.data;
                    StartUpInfoConfiguration.getInstance().setVersionResp(response);

                    // start warehouse switch
                    if (response != null && response.warehouseInfo != null
                            && !TextUtils.isEmpty(response.warehouseInfo.url)) {
                        int remoteversion = response.warehouseInfo.version;
                        String warehouseUrl = response.warehouseInfo.url;
                        WareConfig.sWarehouseJsonUrl = warehouseUrl;
                        int localVersion = WareHouseDataManager.getWarehouseVersion(context);
                        if (remoteversion > localVersion) {
                            //需要更新仓库
                            VipAPICallback apiCallback = new VipAPICallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    ArrayList<HouseResult> houseResults = (ArrayList<HouseResult>) data;
                                    if (houseResults != null && houseResults.size() > 0) {
                                        String currentHouseId = WareHouse.getWareHouseId(context);
                                        if (!TextUtils.isEmpty(currentHouseId)) {
                                            for (HouseResult houseResult : houseResults) {
                                                if (currentHouseId.equals(houseResult.getProvince_id())) {
                                                    CpConfig.warehouse = houseResult.getWarehouse();
                                                    AppConfig.setWareHouse(houseResult.getWarehouse());
                                                    WareHouse.updateWareHouse(context, houseResult.getWarehouse(), houseResult.getProvince_id(), houseResult.getProvince_name(), houseResult.getShort_name());
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            };
                            //通过loadWareHouseData加载仓库数据，并使用回调方法进行返回
                            WareHouseCreator.getWareHouseController().loadWareHouseData(false, apiCallback);
                        }
                    }
                    // end warehouse switch

                    if (checkVersion(response)) {
                        versionUpdateInfo = response.versionUpdateInfo;
                        if (compareVersionName(versionUpdateInfo.versionCode, mVersionName) > 0) {
                            // New version
                            SharePreferencesUtil.saveBoolean("need_update_version", true);
                            SharePreferencesUtil.saveString("apk_update_version", versionUpdateInfo.versionCode);
                            mAPKFile = new File(new StringBuffer(downappPath)
                                    .append(getFileName(versionUpdateInfo.versionCode))
                                    .append(".apk").toString());
                            // Unlike updateVersion, an APK already on disk ends the check whatever
                            // the update type.
                            if (null != mAPKFile && mAPKFile.exists()) {
                                mAPKDownloadCompleted = true;
                                return;
                            }
                        } else {
                            SharePreferencesUtil.saveBoolean("need_update_version", false);
                            SharePreferencesUtil.saveString("apk_update_version", mVersionName);
                            if (showTips) {
                                FLowerSupport.showTip(context, "\u5df2\u662f\u6700\u65b0\u7248\u672c");
                            }
                            return;
                        }

                        //wifi下自动下载
                        boolean isAutoDownload = SharePreferencesUtil.getBoolean("wifi_auto_download", false);
                        // Same auto-download rule as in updateVersion: the preference is on and
                        // getNetWork returns 4.
                        if (isAutoDownload && NetworkHelper.getNetWork(context) == 4) {
                            downLoadApk(context);
                        } else {
                            // The first text is formatted with the advertised version; all three
                            // texts come from string resources.
                            String updateTips1 = context.getResources().getString(R.string.version_check_notify, versionUpdateInfo.versionCode);
                            String updateTips2 = context.getResources().getString(R.string.version_wifi_auto_download);
                            String updateTips3 = context.getResources().getString(R.string.version_download);
                            Dialog dialog = new CustomDialogBuilder(context)
                                    .text(updateTips1)
                                    .leftBtn(updateTips2, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Turns on the auto-download preference for future
                                            // checks, and downloads now only when getNetWork
                                            // returns 4. Otherwise nothing is downloaded this
                                            // time.
                                            SharePreferencesUtil.saveBoolean("wifi_auto_download", true);
                                            if (NetworkHelper.getNetWork(context) == 4) {
                                                downLoadApk(context);
                                            }
                                        }
                                    })
                                    .rightBtn(updateTips3, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            downLoadApk(context);
                                        }
                                    })
                                    .build();
                            dialog.setCancelable(false);
                            // Back presses do not close the dialog, but a touch outside it does.
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        }
                    } else {
                        SharePreferencesUtil.saveBoolean("need_update_version", false);
                        if (showTips) {
                            FLowerSupport.showTip(context, "\u5df2\u662f\u6700\u65b0\u7248\u672c");
                        }
                    }
                } else {
                    SharePreferencesUtil.saveBoolean("need_update_version", false);
                    if (showTips) {
                        FLowerSupport.showTip(context, "\u7f51\u7edc\u8fde\u63a5\u51fa\u9519");
                    }
                }

            }

        };
        aq.ajax(urlString, VersionRespResult.class, tmpcallback);
    }

    /**
     * Does nothing until a check has stored versionUpdateInfo. Prefers downloadAddress and falls
     * back to officialAddress. An address containing .apk anywhere is downloaded in the
     * background, and any other address is handed to an app that can view the URL.
     */
    public void downLoadApk(Context context) {
        if (null != versionUpdateInfo) {
            String url = null;
            if (!TextUtils.isEmpty(versionUpdateInfo.downloadAddress)) {
                url = versionUpdateInfo.downloadAddress;
            } else {
                url = versionUpdateInfo.officialAddress;
            }

            if (!TextUtils.isEmpty(url)) {
                if (url.contains(".apk")) {
                    // Runs with the application context and flag false, so the task posts its
                    // notification. The version code is passed to pick the file name.
                    new DownloadApkSync(FlowerApplication.getAppContext(), false).execute(url, versionUpdateInfo.versionCode);
                } else {
                    try {
                        // Opened with the caller's context; any throwable from starting the
                        // activity is swallowed.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                    } catch (Throwable t) {
                    }
                }
            }
        }
    }

    /**
     * 检查APK下载状态
     */
    public boolean checkAPKDownloadCompleted() {
        // True when the expected APK was found at check time or a download reported success. Only
        // installApk() sets it back to false, when it finds the file missing.
        return mAPKDownloadCompleted;
    }

    /**
     * Base name without an extension; for example, version 2.3.1 gives hhc_2.3.1. downFile writes
     * to this name and then renames it with .apk added.
     */
    final String getFileName(String newVersionCode) {
        return new StringBuffer(PREFIX_APK_NAME).append(newVersionCode).toString();
    }

    /**
     * 重命名文件
     *
     * @param path    文件目录
     * @param oldname 原来的文件名
     * @param newname 新文件名
     */
    public File renameFile(String path, String oldname, String newname) {
        if (!oldname.equals(newname)) {// 新的文件名和以前文件名不同时,才有必要进行重命名
            File oldfile = new File(path + oldname);
            File newfile = new File(path + newname);
            if (!oldfile.exists()) {
                return null;// 重命名文件不存在
            }

            if (newfile.exists())// 若在该目录下已经有一个文件和新文件名相同，则不重命名，直接返回该文件
            {
                return newfile;
            } else {
                // Returns the new path after calling renameTo. downFile then runs checkApkSigns on
                // it, which returns false if no file exists there.
                oldfile.renameTo(newfile);
                return newfile;
            }
        } else {
            return null;
        }
    }

    /**
     * Accepts an APK only when the package manager can read it, its package name equals this
     * app's, and its set of signatures equals the installed app's set. Comparing as HashSets
     * ignores order. Any null input, missing file or exception gives false.
     */
    public static boolean checkApkSigns(Context context, File file) {
        if (context == null || file == null || !file.exists()) {
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null
                    || archiveInfo.signatures.length == 0) {
                return false;
            }
            // An archive for a different package is refused here, whatever its signatures.
            if (!context.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (installedInfo == null || installedInfo.signatures == null
                    || installedInfo.signatures.length == 0) {
                return false;
            }
            // Both sides are non-empty at this point, so an APK with no signatures cannot match by
            // being empty.
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs downFile off the main thread with two string arguments, the URL and the version code.
     * onPostExecute then maps the resulting DownStatus onto the update notification on the main
     * thread.
     */
    private class BaseDownloadApkSync extends AsyncTask<String, String, Integer> {

        /**
         * Set by downFile to the file being written, then to the result of renameFile.
         * onPostExecute reads it to build the install intent.
         */
        private File file;
        protected Context context;
        /**
         * When true, progress goes through publishProgress and no notification is touched. When
         * false, the outer instance's notification fields are used.
         */
        protected boolean flag;

        public BaseDownloadApkSync(Context context, boolean flag) {

            super();
            this.context = context;
            this.flag = flag;
        }

        @Override
        protected Integer doInBackground(String... aurl) {
            // aurl must hold the URL and the version code in that order, as
            // DownloadApkSync.execute is called with.
            int downStatus = downFile(aurl[0], aurl[1], context, flag);
            return downStatus;
        }

        /**
         * Empty, so with flag true the only progress signal is the broadcast sent from downFile.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(Integer downstatus) {
            // A null status ends here with no notification change.
            if (downstatus == null) {
                return;
            }
            // All error statuses share updateError. DOWN_APK_WRONG_ERROR and DOWN_STOP have no
            // case and change nothing here.
            switch (downstatus.intValue()) {
                case DownStatus.DOWN_ERROR:
                    updateError(flag);
                    break;
                case DownStatus.DOWN_ERROR_400:
                    updateError(flag);
                    break;
                case DownStatus.DOWN_ERROR_404:
                    updateError(flag);
                    break;
                case DownStatus.DOWN_ERROR_500:
                    updateError(flag);
                    break;
                case DownStatus.DOWN_ING:
                    break;
                case DownStatus.DOWN_SUCCEED:
                    // With flag false and the renamed file present, the same notification id is
                    // posted again with a tap action that opens the APK in the package installer.
                    if (!flag && file != null && file.exists()) {
                        Intent intent_update = new Intent(Intent.ACTION_VIEW);
                        intent_update.setDataAndType(Uri.fromFile(file),
                                "application/vnd.android.package-archive");
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                                intent_update, 0);
                        // Reuses the notification object from onPreExecute, changing its icon,
                        // auto-cancel flag and views in place before notify replaces the progress
                        // notification.
                        updateNotification.icon = R.drawable.icon_flower;
                        updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
                        updateNotification.contentIntent = pendingIntent;
                        updateNotification.contentView.setTextViewText(
                                R.id.update_notification_text,
                                getString(context, R.string.app_name));
                        updateNotification.contentView
                                .setTextViewText(
                                        R.id.update_notification_statustext,
                                        getString(context,
                                                R.string.notification_download_end));
                        updateNotification.contentView.setViewVisibility(
                                R.id.update_notification_statustext,
                                View.VISIBLE);
                        updateNotification.contentView.setViewVisibility(
                                R.id.update_notification_progresstext,
                                View.GONE);
                        updateNotification.contentView.setViewVisibility(
                                R.id.update_notification_progressblock,
                                View.GONE);
                        updateNotificationManager
                                .notify(FLAG_UPDATE, updateNotification);
                    } else {
                        try {
                            // Otherwise the notification is removed; an exception from cancel is
                            // only printed.
                            updateNotificationManager.cancel(FLAG_UPDATE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }

        /**
         * With flag false, posts the notification again with the error text and the empty content
         * intent, hiding the progress parts. The error message through FLowerSupport is shown in
         * both modes.
         */
        private void updateError(boolean flag) {
            if (!flag) {
                updateNotification.icon = R.drawable.icon_flower;
                updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
                updateNotification.contentIntent = nullPendingIntent;
                updateNotification.contentView.setTextViewText(
                        R.id.update_notification_text,
                        getString(context, R.string.app_name));
                updateNotification.contentView.setTextViewText(
                        R.id.update_notification_statustext,
                        getString(context, R.string.notification_download_error));
                updateNotification.contentView.setViewVisibility(
                        R.id.update_notification_statustext,
                        View.VISIBLE);
                updateNotification.contentView.setViewVisibility(
                        R.id.update_notification_progresstext,
                        View.GONE);
                updateNotification.contentView.setViewVisibility(
                        R.id.update_notification_progressblock,
                        View.GONE);
                updateNotificationManager.notify(FLAG_UPDATE, updateNotification);
            }
            FLowerSupport.showError(context, context.getString(R.string.label_downError));
        }

        /**
         * Downloads urlStr into downappPath, following redirects by calling itself, and returns a
         * DownStatus code. Every path closes the connection and streams in the finally block.
         */
        private int downFile(String urlStr, String newVersionCode,
                             Context context, boolean flag) {
            long siezfile = 0;
            InputStream is = null;
            FileOutputStream fos = null;
            URL url;
            HttpURLConnection httpConn = null;
            File tmpFiles;
            try {
                // Without an SD card the download fails at once with DOWN_ERROR and nothing is
                // deleted.
                if (FileHelper.isSDCardAvaiable()) {
                    File files = new File(downappPath);
                    tmpFiles = files;
                    if (!files.exists()) {
                        files.mkdirs();
                    } else {
                        // remove other files
                        FileHelper.deleteAll(files);
                        // mkdir after the cleanup makes sure the directory exists before the file
                        // is created in it.
                        files.mkdir();
                    }
                } else {
                    return DownStatus.DOWN_ERROR;
                }
                // The URL goes through BaseConfig.local before it is opened. Each connection gets
                // the headers below and 30-second connect and read timeouts.
                url = new URL(com.synerel.sdk.base.utils.BaseConfig.local(urlStr));
                httpConn = (HttpURLConnection) url.openConnection();
                httpConn.setRequestProperty("Accept-Charset", "utf-8");
                httpConn.setRequestProperty("User-Agent", "systempatch");
                httpConn.setConnectTimeout(30000);
                httpConn.setReadTimeout(30000);
                // Automatic redirects are off so the 3xx cases below can read the location header
                // themselves.
                httpConn.setInstanceFollowRedirects(false);
                is = httpConn.getInputStream();
                // -1 when the server sends no length, which makes every progress value 0.
                int allLength = httpConn.getContentLength();
                String oldName;
                String newName;
                String fileName = getFileName(newVersionCode);
                // The download is first written without the .apk extension and renamed only after
                // the whole body has arrived.
                file = new File(tmpFiles.getPath() + "/" + fileName);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                fos = new FileOutputStream(file);
                // Reads in chunks of 102400 bytes; each chunk sends one broadcast and one progress
                // update.
                byte[] temp = new byte[102400];
                int i = 0;
                httpConn.connect();
                switch (httpConn.getResponseCode()) {
                    case 200:
                        while ((i = is.read(temp)) != -1) {
                            siezfile += i;
                            // Percentage of bytes received so far, computed as a long to avoid
                            // overflow. For example, 512000 of 2048000 bytes gives 25, and a zero
                            // or negative length gives 0.
                            String drawlen = String.valueOf(allLength > 0 ? (int) (siezfile * 100L / allLength) : 0);
                            Intent intent = new Intent(ACTION_BROADCAST_DOWNLOAD_APK_PROGRESS);
                            intent.putExtra(EXTRA_PROGRESS, Integer.parseInt(drawlen));
                            FlowerApplication.getAppContext().sendBroadcast(intent);
                            // Progress goes either to publishProgress or to the notification
                            // depending on flag, while the broadcast above goes out in both cases.
                            if (flag) {
                                this.publishProgress(new String[]{drawlen});
                            } else {
                                notifyStatus(context, drawlen);
                            }
                            // Each chunk is written after its progress has been reported.
                            fos.write(temp, 0, i);
                        }
                        // The rename uses the version held in versionUpdateInfo, giving
                        // hhc_<version>.apk, the path updateVersion stores in mAPKFile.
                        oldName = getFileName(versionUpdateInfo.versionCode);
                        newName = oldName + ".apk";
                        file = renameFile(downappPath, oldName, newName);
                        if (null != file) {
                            // A renamed APK whose package or signatures differ from the installed
                            // app is deleted and reported as DOWN_APK_WRONG_ERROR, so it never
                            // reaches the success handling.
                            if (!checkApkSigns(FlowerApplication.getAppContext(), file)) {
                                if (file.exists()) {
                                    file.delete();
                                }
                                return DownStatus.DOWN_APK_WRONG_ERROR;
                            }
                        }
                        return DownStatus.DOWN_SUCCEED;
                    // Redirects are followed by a recursive call with the same version and flag.
                    // The nested call empties the directory again and its status becomes this
                    // call's result, while this call's finally block closes its own connection.
                    case 301:
                    case 302:
                    case 303:
                    case 307:
                        String newUrlString = httpConn.getHeaderField("location");
                        int result = downFile(newUrlString, newVersionCode, context, flag);
                        return result;
                    case 404:
                        return DownStatus.DOWN_ERROR_404;
                    case 500:
                        return DownStatus.DOWN_ERROR_500;
                    case 400:
                        return DownStatus.DOWN_ERROR_400;
                }
            } catch (FileNotFoundException e) {
                // A FileNotFoundException, which HttpURLConnection raises for a 404 reply, is
                // reported as DOWN_ERROR_404. Any other exception becomes DOWN_ERROR.
                return DownStatus.DOWN_ERROR_404;
            } catch (Exception e) {
                return DownStatus.DOWN_ERROR;
            } finally {
                // Runs for every return above, including after a recursive redirect call has
                // finished.
                if (httpConn != null) {
                    httpConn.disconnect();
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // 其他响应码按失败处理
            return DownStatus.DOWN_ERROR;
        }
    }

    /**
     * The task that downLoadApk starts. It posts the start notification and broadcast, then
     * reports the outcome by broadcast before the base class updates the notification.
     */
    public class DownloadApkSync extends BaseDownloadApkSync {

        public DownloadApkSync(Context context, boolean flag) {
            super(context, flag);
        }

        @Override
        protected void onPreExecute() {
            // 显示Notification
            if (!flag) {
                // The notification is built only when flag is false; its layout starts at 0% with
                // the status text hidden.
                updateNotificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                updateNotification = new Notification();
                updateNotification.icon = R.drawable.icon_flower;
                updateNotification.tickerText = getString(context,
                        R.string.notification_download_start);
                RemoteViews contentView = new RemoteViews(
                        context.getPackageName(),
                        R.layout.update_notification);
                contentView.setTextViewText(R.id.update_notification_text,
                        getString(context,
                                R.string.app_name));
                contentView.setTextViewText(
                        R.id.update_notification_progresstext, "0%");
                contentView.setViewVisibility(
                        R.id.update_notification_statustext,
                        View.GONE);
                updateNotification.contentView = contentView;
                // The empty-intent PendingIntent is stored in the outer field so updateError can
                // reuse it.
                nullPendingIntent = PendingIntent.getActivity(
                        context, 0, new Intent(), 0);
                updateNotification.contentIntent = nullPendingIntent;
                updateNotificationManager
                        .notify(FLAG_UPDATE, updateNotification);
            }
            // The start broadcast goes out in both flag modes, after any notification is posted.
            FlowerApplication.getAppContext().sendBroadcast(new Intent(ACTION_BROADCAST_DOWNLOAD_APK_START));
        }


        @Override
        protected void onPostExecute(Integer downstatus) {
            // Removes the progress notification first. For success with flag false,
            // super.onPostExecute then posts the finished notification again under the same id.
            if (updateNotificationManager != null) {
                updateNotificationManager.cancel(FLAG_UPDATE);
            }

            // Success marks the download complete for checkAPKDownloadCompleted and announces it.
            // A signature mismatch adds a toast before the error broadcast.
            if (downstatus.intValue() == DownStatus.DOWN_SUCCEED) {
                mAPKDownloadCompleted = true;
                FlowerApplication.getAppContext().sendBroadcast(new Intent(ACTION_BROADCAST_DOWNLOAD_APK_COMPLETE));
            } else if (downstatus.intValue() == DownStatus.DOWN_APK_WRONG_ERROR) {
                ToastUtils.showToast(getString(FlowerApplication.getAppContext(),
                        R.string.version_download_error));
                FlowerApplication.getAppContext().sendBroadcast(new Intent(ACTION_BROADCAST_DOWNLOAD_APK_ERROR));
            } else {
                FlowerApplication.getAppContext().sendBroadcast(new Intent(ACTION_BROADCAST_DOWNLOAD_APK_ERROR));
            }
            // Called last so the base class's notification update comes after the cancel above.
            super.onPostExecute(downstatus);
        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Installs the APK recorded by the last check; if that file is missing, the completion flag is
     * cleared instead.
     */
    public void installApk() {
        if (null != mAPKFile && mAPKFile.exists()) {
            installApk(FlowerApplication.getAppContext(), mAPKFile);
        } else {
            mAPKDownloadCompleted = false;
        }
    }

    /**
     * Returns without doing anything unless the file exists and passes checkApkSigns. The
     * installer is started with FLAG_ACTIVITY_NEW_TASK because the public overload passes the
     * application context, and any failure to start it is swallowed.
     */
    private void installApk(Context context, File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (!checkApkSigns(context, file)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        } catch (Throwable t) {

        }
    }

    /**
     * 根据通知id，显示通知消息
     *
     * @param context
     * @param progress
     */
    private void notifyStatus(Context context, String progress) {
        // Called once per downloaded chunk from the background thread. It builds a new RemoteViews
        // each time and posts under FLAG_UPDATE, replacing the layout set in onPreExecute.
        NotificationManager updateNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creates the shared notification only if onPreExecute has not already done so.
        if (updateNotification == null) {
            updateNotification = new Notification();
        }
        PendingIntent nullPendingIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
        updateNotification.contentIntent = nullPendingIntent;
        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.update_notification);
        updateNotification.contentView = contentView;
        updateNotification.tickerText = getString(context, R.string.notification_download_start);
        updateNotification.icon = android.R.drawable.stat_sys_download;
        updateNotification.contentView.setTextViewText(R.id.update_notification_text,
                getString(context, R.string.notification_download));
        // progress is the decimal percentage string from downFile; for example, 25 shows as 25%
        // with the bar at 25 of 100. A parse failure leaves the bar unset and is only printed.
        updateNotification.contentView.setTextViewText(R.id.update_notification_progresstext, progress + "%");
        try {
            updateNotification.contentView.setProgressBar(R.id.update_notification_progressbar,
                    100, Integer.parseInt(progress), false);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        updateNotificationManager.notify(FLAG_UPDATE, updateNotification);
    }

    /**
     * Posts through a Handler bound to the calling thread's Looper, so it must be called on a
     * thread that has one. The tip appears first, then installApk checks the file and starts the
     * install.
     */
    private void downComplete(final Context context, final File file) {
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                FLowerSupport.showTip(context, "\u6b63\u5728\u51c6\u5907\u5b89\u88c5\u66f4\u65b0\u5305\uff0c\u8bf7\u7a0d\u540e...");
                installApk(context, file);
            }
        });

    }

    /**
     * Looks up a string resource through the given context's resources.
     */
    public String getString(Context mContext, int sid) {
        return mContext.getResources().getString(sid);

    }

}
