/*
 * Decides whether to offer an app update from the upgrade info held by StartUpController, shows
 * the offer in a dialog, and downloads the package through ZdDownloadManager before checking and
 * installing it. Background downloads (tryStartAutoDownload) and user-started downloads
 * (startManualDownload) both write to the same downloadPath. On completion, dealComplete compares
 * the package signature with the installed app's and moves the file to APK_PATH plus the URL's
 * last path segment, which is where hasCacheAPK and installApk look. The singleton's
 * manualDownload flag blocks new checks and background downloads while a user download runs, and
 * VersionCallback receives UPDATE_ACTIVITY_FINISH when an install starts or a forced update is
 * refused.
 */
package com.prisavia.jalsalia.component.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.api.model.StartUpModel;
import com.prisavia.jalsalia.component.StartUpController;
import com.prisavia.jalsalia.config.SettingConfig;
import com.prisavia.jalsalia.ui.helper.ZdCommonType;
import com.prisavia.jalsalia.utility.SharedPreferenceUtil;
import com.synerel.sdk.base.utils.CacheUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.util.PreferencesUtils;

import java.io.File;

public class VersionManager {
    /**
     * Notification id used by every notify call, so progress, error and completion states replace
     * one status-bar entry instead of stacking.
     */
    private static final int FLAG_UPDATE = 11;
    /**
     * Value passed to VersionCallback both when the installer is launched and when the user closes
     * or cancels a forced-update dialog.
     */
    public static final int UPDATE_ACTIVITY_FINISH = 1234;

    // 0：不需要升级
    // 1：可以进行选择进行升级
    // 2：强制用户升级
    private static final String NO_UPDATE = "0";
    /**
     * Compared with StartUpModel.UpgradeInfo.update_type; any value other than these three shows
     * no dialog and blocks background download.
     */
    private static final String NOT_FORCE_UPDATE = "1";
    private static final String FORCE_UPDATE = "2";

    /**
     * SDCARD缓存目录地址
     */
    private static String APK_PATH = CacheUtils.getUsableCacheDir() + "apk" + File.separator;
    /**
     * Temporary target shared by both download paths; a file here is renamed to APK_PATH plus its
     * URL file name only after dealComplete accepts its signature.
     */
    protected String downloadPath;
    /**
     * Preference key holding the file name of the last accepted package; checkUpdate compares it
     * with the current URL file name to delete a superseded package.
     */
    private static final String KEY_LAST_APK_NAME = "KEY_LAST_APK_NAME";

    /**
     * The progress views and mDialog are created by showProgressDialog and are only used for
     * forced-update downloads.
     */
    private TextView mProgressPercentLabel;
    private ProgressBar mProgressBar;
    private VSDialog mDialog;
    /**
     * PendingIntent on an empty Intent, used as the notification tap action during download and
     * after an error.
     */
    private PendingIntent nullPendingIntent;

    /**
     * Set by checkUpdate each time a dialog is shown, so a later check overwrites it; dialog
     * listeners and installApk read the field when they run, not when the dialog is built.
     */
    private VersionCallback versionCallback;

    /**
     * Created by showNotification or lazily by updateNotificationProgress; showNotificationError
     * and showNotificationComplete do nothing while either is null.
     */
    private NotificationManager updateNotificationManager;
    private Notification updateNotification;

    /**
     * Fixes the temporary download file at APK_PATH plus "downloadApk".
     */
    private VersionManager() {
        downloadPath = APK_PATH + "downloadApk";
        nullPendingIntent = null;
        updateNotificationManager = null;
        updateNotification = null;
    }

    /**
     * Holder idiom: the instance is built when getInstance first loads this class, and class
     * initialisation makes that creation happen once.
     */
    private static final class HolderClass {
        private static VersionManager mInstance = new VersionManager();
    }

    public static VersionManager getInstance() {
        return HolderClass.mInstance;
    }

    /**
     * Ignored while a user download runs, so the switch cannot pause or restart it; turning on
     * still passes through every guard in tryStartAutoDownload, and turning off pauses all
     * ZdDownloadManager tasks, not only update downloads.
     */
    public void toggleAutoUpdate(Context context, boolean on) {
        if (!manualDownload) {
            if (on) {
                tryStartAutoDownload(context);
            } else {
                ZdDownloadManager.getInstance().pauseAll();
            }
        }
    }

    /**
     * Removes only the temporary download, not renamed packages under APK_PATH.
     */
    protected void clearDownLoadApk() {
        File file = new File(downloadPath);
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    protected String getLastApkName(Context context) {
        return PreferencesUtils.getStringByKey(context, KEY_LAST_APK_NAME);
    }

    protected void saveApkName(Context context, String apkName) {
        PreferencesUtils.addConfigInfo(context, KEY_LAST_APK_NAME, apkName);
    }

    protected String getCurrentApkName(String url) {
        String currentApkName = "";

        if (TextUtils.isEmpty(url)) {
            return currentApkName;
        }

        if (!url.contains("/")) {
            return currentApkName;
        }

        int urlIndex = url.lastIndexOf("/");
        if (urlIndex == -1) {
            return currentApkName;
        }

        currentApkName = url.substring(urlIndex + 1, url.length()); // 只取服务器地址最后文件的文件名，其他都不含进去
        return currentApkName;
    }

    protected void clearOldApk(String apkPath) {
        File file = new File(apkPath);
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * 检查更新
     */
    public void checkUpdate(final Context context, final boolean isClick, VersionCallback callback) {
        // A second check during a user download only shows a toast and returns, so no second
        // dialog or download is started.
        if (manualDownload) {
            ToastUtils.showToast("正在下载新版本，请稍后...");
            return;
        }

        StartUpModel.UpgradeInfo upgradeInfo = StartUpController.getInstance().getUpgradeInfo();
        // Without a type and an address, a click shows the "already latest" dialog; a background
        // check returns silently.
        if (upgradeInfo == null || TextUtils.isEmpty(upgradeInfo.update_type) || TextUtils.isEmpty(upgradeInfo.download_address)) {
            if (isClick) {
                notNewVersionShow(context);
            }
            return;
        }

        // The old package is deleted only when both names are known and differ, so a first run or
        // an unparsable URL deletes nothing.
        String lastApkName = getLastApkName(context);
        String currentApkName = getCurrentApkName(upgradeInfo.download_address);
        if (!TextUtils.isEmpty(lastApkName) && !TextUtils.isEmpty(currentApkName) && !currentApkName.equals(lastApkName)) { // 和上次的apk名称不同，清理掉老的apk
            clearOldApk(APK_PATH + lastApkName);
        }

        // Only background checks start the silent download; a click leaves that to the dialog's
        // button.
        boolean hasCache = hasCacheAPK(APK_PATH + currentApkName);
        if (!hasCache) { // 缓存没有，自动下载最新
            if (!isClick) {
                tryStartAutoDownload(context);
            }
        }

        // For "0" the dialog appears only on a click; for "1" it is optional and for "2" forced on
        // every check. In each case the callback is stored after the dialog is shown, which still
        // works because listeners read the field later.
        String updateType = upgradeInfo.update_type;
        if (NO_UPDATE.equals(updateType)) {
            if (isClick) {
                doNewVersionUpdate(upgradeInfo, false, context);
                versionCallback = callback;
            }
        } else if (NOT_FORCE_UPDATE.equals(updateType)) { // 建议更新
            doNewVersionUpdate(upgradeInfo, false, context);
            versionCallback = callback;
        } else if (FORCE_UPDATE.equals(updateType)) { // 强行更新
            doNewVersionUpdate(upgradeInfo, true, context);
            versionCallback = callback;
        }
    }

    /**
     * Shown only for clicked checks when no usable upgrade info exists.
     */
    private void notNewVersionShow(Context context) {
        new CustomDialogBuilder(context).title(R.string.dialog_tip).text("当前版本已是最新版,无需更新!").rightBtn(R.string.dialog_positive, null).build().show();
    }

    private boolean hasCacheAPK(String apkPath) {
        File file = new File(apkPath);
        return file != null && file.exists();
    }

    /**
     * The button label depends on whether the renamed package already exists: "install now" if
     * cached, otherwise the update label that leads to a download.
     */
    private void doNewVersionUpdate(final StartUpModel.UpgradeInfo upgradeInfo, final boolean isForceUpdate, final Context context) {
        final String downloadUrl = upgradeInfo.download_address;
        boolean hasCache = hasCacheAPK(APK_PATH + getCurrentApkName(downloadUrl));

        String implement = null;
        if (hasCache) {
            implement = getString(context, R.string.label_install_now);
        } else {
            implement = getString(context, R.string.label_lkupdate);
        }

        String update_info = null;
        if (upgradeInfo != null && !TextUtils.isEmpty(upgradeInfo.update_info)) {
            update_info = upgradeInfo.update_info;
            // Normalises server line breaks: a literal backslash-n and the three br tag forms all
            // become real newlines, e.g. "a<br/>b" displays on two lines.
            update_info = update_info.replace("\\n", "\n").replace("<br/>", "\n").replace("<br>", "\n").replace("</br>", "\n");
        }
        if (update_info == null) {
            update_info = "";
        }

        View updateContentView = View.inflate(context, R.layout.update_dialogplus_layout, null);
        TextView txtUpdateContent = (TextView) (updateContentView.findViewById(R.id.txt_update_content));
        TextView btnStartUpdate = (TextView) (updateContentView.findViewById(R.id.btn_startupdate));
        View imgUpdateClose = updateContentView.findViewById(R.id.img_updateclose);

        txtUpdateContent.setText(update_info);
        btnStartUpdate.setText(implement);

        // Cancelling the dialog (back or outside tap) reports a "not upgraded" event and, when
        // forced, tells the callback to finish.
        final DialogPlus updateDialogPlus = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(updateContentView))
                .setGravity(Gravity.TOP)
                .setInAnimation(R.anim.slide_in_top)
                .setContentBackgroundResource(R.color.transparent)
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialog) {
                        CpEvent.trig("active_weipintuan_enforce_notupgrade");
                        if (isForceUpdate && versionCallback != null) {
                            versionCallback.versionResult(UPDATE_ACTIVITY_FINISH);
                        }
                    }
                })
                .create();

        imgUpdateClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon behaves like a cancel: dismisses if showing, then finishes only
                // under a forced update.
                if (updateDialogPlus != null && updateDialogPlus.isShowing()) {
                    updateDialogPlus.dismiss();
                }

                if (isForceUpdate && versionCallback != null) {
                    versionCallback.versionResult(UPDATE_ACTIVITY_FINISH);
                }
                CpEvent.trig("active_weipintuan_enforce_notupgrade");
            }
        });

        // The cache is checked again on click because a background download may have finished and
        // been renamed while the dialog was open.
        btnStartUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CpEvent.trig("active_weipintuan_enforce_upgrade");

                if (updateDialogPlus != null && updateDialogPlus.isShowing()) {
                    updateDialogPlus.dismiss();
                }

                boolean hasCache = hasCacheAPK(APK_PATH + getCurrentApkName(downloadUrl));
                if (hasCache) {
                    installApk(context, downloadUrl);
                } else {
                    startManualDownload(context, downloadUrl, isForceUpdate);
                }
            }
        });
        updateDialogPlus.show();
    }

    /**
     * Set true when a user download starts and reset to false by that download's error and
     * completed callbacks; checkUpdate, toggleAutoUpdate and tryStartAutoDownload all return early
     * while it is true.
     */
    boolean manualDownload = false;

    /**
     * A forced update blocks the screen with a non-cancelable progress dialog; an optional one
     * shows progress in the notification bar so the user can keep working.
     */
    private void startManualDownload(final Context context, final String downloadUrl, final boolean forceUpdate) {
        manualDownload = true;
        // 构造下载过程提示dialog
        if (forceUpdate) {
            showProgressDialog(context);
        } else {
            showNotification(context);
        }

        // Uses the same downloadPath as the background download, so the two write the same
        // temporary file.
        ZdDownloadManager.getInstance().startDownloadTask(context, downloadUrl, downloadPath, new SimpleFileDownloadListener() {

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                super.progress(task, soFarBytes, totalBytes);

                // Multiplying by 100L keeps the product in long, which an int could not hold past
                // about 21 MB downloaded; for example 5,000,000 of 20,000,000 bytes gives 25.
                int progress = (int) (soFarBytes * 100L / totalBytes);
                if (forceUpdate) {
                    updateDialogProgress(context, soFarBytes, totalBytes, progress);
                } else {
                    updateNotificationProgress(context, soFarBytes, totalBytes, progress);
                }

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                super.error(task, e);
                // Clearing the flag and the percent lets a later checkUpdate start a new download.
                oldProgress = 0;
                manualDownload = false;
                showDownLoadError(context, forceUpdate);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                manualDownload = false;
                oldProgress = 0;
                // On success, the renamed name is recorded, progress UI is closed or switched to
                // its done state, and installation starts; on a signature or rename failure the
                // temporary file is removed and an error shown.
                boolean success = dealComplete(downloadUrl, task.getPath());
                if (success) {
                    saveApkName(context, getCurrentApkName(downloadUrl));

                    if (forceUpdate) {
                        dismissProgressDialog();
                    } else {
                        showNotificationComplete(downloadUrl, context);
                    }

                    ToastUtils.showToast("正在准备安装更新包，请稍后...");
                    installApk(context, task.getUrl());
                } else {
                    clearDownLoadApk();
                    showDownLoadError(context, forceUpdate);
                }
            }
        });

    }

    /**
     * Guards run in order: no user download running, Utils.getNetWork must return 4, the
     * auto-update setting must be on, and the upgrade info must hold one of the three known types
     * with an address.
     */
    private void tryStartAutoDownload(final Context context) {
        if (manualDownload) {
            return;
        }

        if (Utils.getNetWork(context) != 4) {
            return;
        }

        if (!SettingConfig.isAutoUpdateVersion(context)) {
            return;
        }

        final StartUpController startUpController = StartUpController.getInstance();
        final StartUpModel.UpgradeInfo upgradeInfo = startUpController.getUpgradeInfo();
        if (upgradeInfo == null || TextUtils.isEmpty(upgradeInfo.update_type) || TextUtils.isEmpty(upgradeInfo.download_address)) {
            return;
        }

        if (!NO_UPDATE.equals(upgradeInfo.update_type) && !NOT_FORCE_UPDATE.equals(upgradeInfo.update_type) && !FORCE_UPDATE.equals(upgradeInfo.update_type)) {
            return;
        }

        // No progress UI; on success only the accepted file name is saved, through the application
        // context rather than the caller's.
        ZdDownloadManager.getInstance().startDownloadTask(context, upgradeInfo.download_address, downloadPath, new SimpleFileDownloadListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                boolean success = dealComplete(task.getUrl(), task.getPath());
                if (success) {
                    saveApkName(ZDApplication.getAppContext(), getCurrentApkName(upgradeInfo.download_address));
                }
            }
        });
    }

    /**
     * True only when update_type is "0" and the flag for the given screen has not been set. For a
     * null click type or another screen no flag is read, so type "0" alone gives true; any other
     * type or missing info gives false.
     */
    public boolean ISHasManualUpdate(ZdCommonType.EClickType clickType) {
        boolean hasManualUpdate = false;

        StartUpController startUpController = StartUpController.getInstance();
        final StartUpModel.UpgradeInfo upgradeInfo = startUpController.getUpgradeInfo();
        if (upgradeInfo == null || TextUtils.isEmpty(upgradeInfo.update_type) || TextUtils.isEmpty(upgradeInfo.download_address)) {
            return hasManualUpdate;
        }
        boolean hasClickUpdate = false;
        if (clickType != null) {
            switch (clickType) {
                case e_ClickTypeName_PersonUI:
                    hasClickUpdate = (Boolean) SharedPreferenceUtil.get(ZDApplication.getAppContext(), "has_click_person_ui_53", false);
                    break;
                case e_ClickTypeName_SettingUI:
                    hasClickUpdate = (Boolean) SharedPreferenceUtil.get(ZDApplication.getAppContext(), "has_click_setting_ui_53", false);
                    break;
                default:
                    break;
            }

        }
        if (NO_UPDATE.equals(upgradeInfo.update_type) && !hasClickUpdate) {
            hasManualUpdate = true;
        }

        return hasManualUpdate;
    }

    /**
     * True for any of the three known types, including "0", once type and address are both
     * present.
     */
    public boolean ISHasCommonUpdate() {
        boolean hasCommonUpdate = false;

        StartUpController startUpController = StartUpController.getInstance();
        final StartUpModel.UpgradeInfo upgradeInfo = startUpController.getUpgradeInfo();
        if (upgradeInfo == null || TextUtils.isEmpty(upgradeInfo.update_type) || TextUtils.isEmpty(upgradeInfo.download_address)) {
            return hasCommonUpdate;
        }

        if (NO_UPDATE.equals(upgradeInfo.update_type) || NOT_FORCE_UPDATE.equals(upgradeInfo.update_type) || FORCE_UPDATE.equals(upgradeInfo.update_type)) {
            hasCommonUpdate = true;
        }
        return hasCommonUpdate;
    }

    /**
     * Cancels then dismisses only when the dialog is currently showing; a never-created dialog is
     * ignored.
     */
    final void dismissProgressDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.cancel();
                mDialog.dismiss();
            }
        }
    }

    /**
     * Looks for the renamed package (APK_PATH plus URL file name), not the temporary file, and
     * does nothing if it is absent. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the
     * installer, and the callback then receives UPDATE_ACTIVITY_FINISH.
     */
    final void installApk(Context context, String url) {
        File file = new File(APK_PATH + getCurrentApkName(url));
        if (file != null && file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
            if (versionCallback != null) {
                versionCallback.versionResult(UPDATE_ACTIVITY_FINISH);
            }
        }
    }

    /**
     * 校验下载包和安装时的是否一致
     */
    private static boolean checkApkSigns(File apkFile) {

        // Compares the first signature of the installed package with the first of the downloaded
        // archive via toCharsString. An unreadable archive, an archive with no signatures, or any
        // exception gives false, which makes dealComplete reject the file.
        boolean isSame = false;
        // 获取安装时的签名信息
        try {
            Context context = ZDApplication.getAppContext();
            PackageInfo aInstalled = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            String signs1 = aInstalled.signatures[0].toCharsString();
            // 获取下载好的安装包签名信息
            PackageInfo aDownload = context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (aDownload == null) {
                return isSame;
            }
            Signature[] signatures = aDownload.signatures;
            if (signatures == null || signatures.length == 0) {
                return isSame;
            }
            String signs2 = aDownload.signatures[0].toCharsString();
            if (signs1.equals(signs2)) {
                isSame = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSame;
    }

    /**
     * Each call replaces mDialog and the progress views, and setCancelable(false) keeps back
     * presses from closing it.
     */
    private void showProgressDialog(Context context) {
        mDialog = new VSDialog(context);
        View parentLayout = LayoutInflater.from(context).inflate(R.layout.layout_new_update_dialog, null);
        mProgressBar = (ProgressBar) parentLayout.findViewById(R.id.progress_bar);
        mProgressPercentLabel = (TextView) parentLayout.findViewById(R.id.progress_percent_label);
        mDialog.addView(parentLayout);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    // 显示通知信息
    private void showNotification(Context mContext) {
        // Starts the notification at "0%" with the progress block visible and status text hidden;
        // error and completion later invert those visibilities.
        updateNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        updateNotification = new Notification();

        // 设置图标
        updateNotification.icon = R.mipmap.ic_push;
        updateNotification.largeIcon = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.logo);
        updateNotification.tickerText = getString(mContext, R.string.notification_download_start);

        // 设置Content View
        RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.layout_update_notification);

        rv.setTextViewText(R.id.update_notification_text, getString(mContext, R.string.app_name));
        rv.setTextViewText(R.id.update_notification_progresstext, "0%");

        rv.setViewVisibility(R.id.update_notification_progresstext, View.VISIBLE);
        rv.setViewVisibility(R.id.update_notification_progressblock, View.VISIBLE);
        rv.setViewVisibility(R.id.update_notification_statustext, View.GONE);

        updateNotification.contentView = rv;

        // 下载过程点击通知栏，不做任何反应

        nullPendingIntent = PendingIntent.getActivity(mContext, 0, new Intent(), 0);
        // Tapping the notification while downloading launches nothing useful.
        updateNotification.contentIntent = nullPendingIntent;

        // 发出通知
        updateNotificationManager.notify(FLAG_UPDATE, updateNotification);
    }

    /**
     * Last percent drawn, used to throttle redraws; both download outcomes reset it to 0 so the
     * next download starts from scratch.
     */
    int oldProgress = 0;

    /**
     * 更新m_dialog状态
     *
     * @param progress 下载进度
     */
    final void updateDialogProgress(Context context, int nowDownloadSize, int totalSize, int progress) {
        // Redraws only when the new percent is at least one above oldProgress. A total of -1
        // switches the bar to indeterminate; otherwise the bar max is the byte total and its value
        // the bytes so far.
        if (progress - oldProgress >= 1) {
            if (totalSize == -1) {
                mProgressBar.setIndeterminate(true);
            } else {
                mProgressBar.setMax(totalSize);
                mProgressPercentLabel.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(nowDownloadSize);
                mProgressPercentLabel.setText(progress + "%");
            }
        }
    }

    /**
     * 更新通知栏状态 设置滚动条进度
     *
     * @param progress 下载进度
     */
    final void updateNotificationProgress(Context context, int nowDownloadSize, int totalSize, int progress) {
        // Storing the percent makes the notification re-post once per whole-percent step;
        // callbacks computing 10 and then 10 again post only the first. The notification is built
        // here if showNotification did not run, and the bar is indeterminate while progress is 0.
        if (progress - oldProgress >= 1) {
            oldProgress = progress;
            if (updateNotificationManager == null) {
                updateNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            if (updateNotification == null) {
                updateNotification = new Notification();
                updateNotification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), 0);
                updateNotification.contentView = new RemoteViews(context.getPackageName(), R.layout.layout_update_notification);
                updateNotification.tickerText = getString(context, R.string.notification_download_start);
                updateNotification.icon = android.R.drawable.stat_sys_download;
                updateNotification.contentView.setTextViewText(R.id.update_notification_text, getString(context, R.string.notification_download));

            }
            updateNotification.contentView.setTextViewText(R.id.update_notification_progresstext, progress + "%");
            updateNotification.contentView.setProgressBar(R.id.update_notification_progressbar, totalSize, nowDownloadSize, progress == 0);
            updateNotificationManager.notify(FLAG_UPDATE, updateNotification);
        }
    }

    /**
     * Swaps the progress views for an error status and sets auto-cancel so a tap clears it;
     * nothing happens if no notification was posted.
     */
    private void showNotificationError(Context context) {
        if (updateNotification != null && updateNotificationManager != null) {
            updateNotification.icon = R.mipmap.ic_push;
            updateNotification.largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
            updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
            updateNotification.contentIntent = nullPendingIntent;

            updateNotification.contentView.setTextViewText(R.id.update_notification_text, getString(context, R.string.app_name));
            updateNotification.contentView.setTextViewText(R.id.update_notification_statustext, getString(context, R.string.notification_download_error));

            updateNotification.contentView.setViewVisibility(R.id.update_notification_statustext, View.VISIBLE);
            updateNotification.contentView.setViewVisibility(R.id.update_notification_progresstext, View.GONE);
            updateNotification.contentView.setViewVisibility(R.id.update_notification_progressblock, View.GONE);

            updateNotificationManager.notify(FLAG_UPDATE, updateNotification);
        }

    }

    /**
     * Returns early if the renamed package is missing or no notification exists; otherwise a tap
     * opens the package installer on that file and the entry clears itself.
     */
    final void showNotificationComplete(String url, Context context) {
        if (!hasCacheAPK(APK_PATH + getCurrentApkName(url))) {
            return;
        }
        if (updateNotification == null || updateNotificationManager == null) {
            return;
        }
        // 完成更新
        Intent updateCompletingIntent = new Intent(Intent.ACTION_VIEW);

        File completedFile = new File(APK_PATH + getCurrentApkName(url));
        updateCompletingIntent.setDataAndType(Uri.fromFile(completedFile), "application/vnd.android.package-archive");

        PendingIntent updatePendingIntent = PendingIntent.getActivity(context, 0, updateCompletingIntent, 0);

        updateNotification.icon = R.mipmap.ic_push;// 设置ICON
        updateNotification.largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);// 设置LargeIcon
        updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
        updateNotification.contentIntent = updatePendingIntent;

        updateNotification.contentView.setTextViewText(R.id.update_notification_text, getString(context, R.string.app_name));
        updateNotification.contentView.setTextViewText(R.id.update_notification_statustext, getString(context, R.string.notification_download_end));

        updateNotification.contentView.setViewVisibility(R.id.update_notification_statustext, View.VISIBLE);
        updateNotification.contentView.setViewVisibility(R.id.update_notification_progresstext, View.GONE);
        updateNotification.contentView.setViewVisibility(R.id.update_notification_progressblock, View.GONE);
        updateNotificationManager.notify(FLAG_UPDATE, updateNotification);
    }

    /**
     * Closes whichever progress UI the download used and always shows the error toast.
     */
    final void showDownLoadError(Context context, boolean forceUpdate) {
        if (forceUpdate) {
            dismissProgressDialog();
        } else {
            showNotificationError(context);
        }

        ToastUtils.showToast(context.getString(R.string.label_downError));
    }

    final boolean dealComplete(String url, String downLoadFilePath) {
        boolean complete = false;
        File f = new File(downLoadFilePath);
        boolean signSame = false;
        if (f != null && f.exists()) {
            signSame = checkApkSigns(f);
            boolean renameOK = false;
            if (signSame) {
                // 重命名
                String apkName = getCurrentApkName(url);
                File newFile = new File(APK_PATH + apkName);
                renameOK = f.renameTo(newFile);
            }
            if (signSame && renameOK) {
                complete = true;
            }
        }
        return complete;
    }

    /**
     * Receives UPDATE_ACTIVITY_FINISH, the only value sent here.
     */
    public interface VersionCallback {
        void versionResult(int flagCanceled);
    }

    private String getString(Context mContext, int sid) {
        return mContext.getResources().getString(sid);
    }
}
