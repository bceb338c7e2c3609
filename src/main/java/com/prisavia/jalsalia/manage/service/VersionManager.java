/*
 * Checks whether a newer app version is available, shows the matching dialog, then downloads the
 * APK and opens the package installer for it. checkAPK runs updateApkTask, whose background step
 * copies the application's cached upgrade info into the static bean; its UI-thread step then
 * chooses between the "already latest" dialog and UpdateDialog. Confirming UpdateDialog starts
 * DownloadApkSync, which shows progress either in a blocking dialog or in a status-bar
 * notification while downFile streams the file. The result code then leads to an error report, a
 * retry from the official address, or installation. The tasks pass state to each other through the
 * fields updateUrl, bean, downloadTime, mDialog, mProgressBar and updateNotification.
 */
package com.prisavia.jalsalia.manage.service;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Config;
import com.prisavia.jalsalia.purchasenew.UpdateDialog;
import com.prisavia.jalsalia.util.FileHelper;
import com.prisavia.jalsalia.util.NetworkHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.widget.VSDialog;
import com.jalsalia.sdk.middleware.model.VersionResult;
import com.jalsalia.sdk.middleware.newmodel.Result.UpdateResult;
import com.jalsalia.sdk.middleware.service.VersionService;
import com.jalsalia.sdk.util.MyLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionManager {

    /**
     * NO_UPDATE is compared with the server's update type; FLAG_UPDATE is the notification id, so
     * each notify call replaces the same status-bar entry.
     */
    private static final int NO_UPDATE = 0;
    private static final int FLAG_UPDATE = 11;

    /**
     * Filled from the package manager and resources by getCurrentVersionInfo.
     */
    public int mVersionCode = 0;
    public String mVersionInfo = "";
    public String mVersionName = "";

    public static VersionManager instance;

    /**
     * Static result slot: cleared and refilled by updateApkTask.doInBackground, then read on the
     * UI thread by onPostExecute, the download tasks and doNewVersionUpdate. Null means no upgrade
     * info was available.
     */
    public static VersionResult bean;
    /**
     * Assigned only in DownloadApkSync.onPreExecute when flag is true; onProgressUpdate writes to
     * it, and publishProgress is only called in that mode.
     */
    ProgressBar mProgressBar;
    private VSDialog mDialog;

    /**
     * Pending intent around an empty Intent, built in onPreExecute for notification mode and
     * reused by updateError as the content intent of the error notification.
     */
    PendingIntent nullPendingIntent = null;

    /**
     * Sent with the version request in getVersion; keeps its last value when the network type code
     * is not 2, 3 or 4.
     */
    private String mNetworkType = "WIFI";

    /**
     * Callback stored by checkAPK for the current check.
     */
    private VersionCollback cersionCollback;

    /**
     * Address the next download uses: taken from bean when a check completes, and switched to the
     * official address by the 404 retry.
     */
    private String updateUrl;

    /**
     * Update type values from the server: 1 lets the user skip the update, 2 forces it.
     */
    private static final int NOT_FORCE_UPDATE = 1;
    private static final int FORCE_UPDATE = 2;

    /**
     * Created in onPreExecute for notification mode and later changed by notifyStatus, updateError
     * and the success branch.
     */
    private NotificationManager updateNotificationManager = null;
    private Notification updateNotification = null;

    /**
     * Creates the singleton on first call and reads version info once; later calls return the same
     * object without refreshing it, which checkAPK does instead.
     */
    public synchronized static VersionManager getInstance(Application context) {
        if (instance == null) {
            synchronized (VersionManager.class) {
                instance = new VersionManager();
                instance.getCurrentVersionInfo(context);
            }
        }
        return instance;
    }

    /**
     * Reads versionCode and versionName of the running package and maps the network code to a
     * label (4 to WIFI, 3 to 3G, 2 to 2G). Any exception is printed and the fields keep their
     * previous values.
     */
    public void getCurrentVersionInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                context.getPackageName(), 0);
            mVersionCode = info.versionCode;
            mVersionName = info.versionName;
            mVersionInfo = context.getResources().getString(
                R.string.version_info);
            int type = NetworkHelper.getNetWork(context);
            switch (type) {
                case 4:
                    mNetworkType = "WIFI"; // wifi
                    break;
                case 3:
                    mNetworkType = "3G"; // 3g
                    break;
                case 2:
                    mNetworkType = "2G"; // 2g
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries VersionService with the current version name and network label; returns null when
     * the call throws.
     */
    public VersionResult getVersion() {
        VersionResult result = null;
        try {
            VersionService service = new VersionService(BaseApplication.getInstance());
            result = service.getVersion(mVersionName, mNetworkType);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Resets the 404 retry count so each check starts with a fresh budget, refreshes version and
     * network info, then runs the check task. isShow decides whether the "no update" outcomes show
     * a dialog.
     */
    public void checkAPK(final Context context, final boolean isShow,
        VersionCollback collback) {
        downloadTime = 0;
        getCurrentVersionInfo(context);
        cersionCollback = collback;
        updateApkTask up = new updateApkTask(context, isShow);
        up.execute("");
    }

    /**
     * Receives an integer result code for a version check.
     */
    public static interface VersionCollback {
        void versionResult(int resultCode);
    }

    /**
     * Fetches upgrade info off the UI thread and decides on the UI thread which dialog, if any, to
     * show.
     */
    private class updateApkTask extends AsyncTask<String, String, String> {
        private Context context;
        private boolean isShow;

        public updateApkTask(Context context, Boolean isShow) {
            this.context = context;
            this.isShow = isShow;
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPreExecute() {

        }

        /*
         * 这个方法是在task执行完毕时候调用的 result是doInBackground返回的结果,运行在UI线程上
         */
        @Override
        protected void onPostExecute(String result) {
            // Stops when the starting activity is already finishing, so no dialog is attached to a
            // closing window.
            if (null != context && context instanceof BaseActivity
                    && ((BaseActivity)context).isFinishing()) {
                return;
            }
            // Decision table: no bean, or a missing type or address, shows "already latest" only
            // when isShow is true; type 0 shows the update dialog only when isShow is true; type 2
            // and type 1 always show it, forced and optional respectively. Example: type 1,
            // non-empty address, isShow false gives doNewVersionUpdate(false, context). Any other
            // type shows nothing.
            if (bean == null) {
                if (isShow) {
                    notNewVersionShow(context);
                }
            } else {
                // Stored before the checks so the dialog's confirm button and downAPK download
                // from this address.
                updateUrl = bean.getDownload_address();
                if (Utils.isNull(bean.getUpdate_type())
                        || Utils.isNull(updateUrl)) {
                    if (isShow) {
                        notNewVersionShow(context);
                    }
                } else {
                    if (bean.getUpdate_type() == NO_UPDATE) {
                        if (isShow) {
                            doNewVersionUpdate(false, context);
                        }
                    } else if (bean.getUpdate_type() == FORCE_UPDATE) {
                        doNewVersionUpdate(true, context);
                    } else if (bean.getUpdate_type() == NOT_FORCE_UPDATE) {
                        doNewVersionUpdate(false, context);
                    }
                }
            }

        }

        @Override
        protected String doInBackground(String... params) {
            // Cleared first so a result from an earlier check is not reused when no upgrade info
            // exists now.
            bean = null;

            // 是否有更新信息
            UpdateResult.UpgradeInfoEntity upgradeInfo = BaseApplication
                    .getInstance().getUpgradeInfo();
            // Copies the fields from the application's cached UpgradeInfoEntity; no request is
            // made here. The returned null is ignored, and onPostExecute reads bean.
            if (Utils.notNull(upgradeInfo)) {
                bean = new VersionResult();
                bean.setOfficial_address(upgradeInfo.getOfficial_address());
                bean.setDownload_address(upgradeInfo.getDownload_address());
                bean.setUpdate_info(upgradeInfo.getUpdate_info());
                bean.setUpdate_type(upgradeInfo.getUpdate_type());
                bean.setVersion_code(upgradeInfo.getVersion_code());
            }
            return null;
        }

    }

    public String getString(Context mContext, int sid) {
        return mContext.getResources().getString(sid);
    }

    // 下载APK
    public void downAPK(Context context) {
        // Starts a download from updateUrl with the progress dialog (flag true), using the address
        // left by the last check.
        try {
            DownloadApkSync llDownloadGpsTask = new DownloadApkSync(context,
                    true);
            llDownloadGpsTask.execute(updateUrl);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    // 已是最新版本提示
    public void notNewVersionShow(Context context) {
        // The fixed message says the current version is already the latest and needs no update;
        // the dialog has a single confirm button.
        StringBuffer sb = new StringBuffer();
        sb.append("当前版本已是最新版,无需更新!");
        DialogViewer dialogViewer = new DialogViewer(context, sb.toString(),
                2, null,
                context.getString(R.string.button_comfirm), null);
        dialogViewer.show();
    }

    /**
     * Shared download logic. flag selects the progress UI: true updates mProgressBar through
     * publishProgress, false updates the notification. file is set by downFile and read in
     * onPostExecute to install the package.
     */
    private class BaseDownloadApkSync extends
            AsyncTask<String, String, Integer> {
        protected Context context;
        protected boolean flag;
        private File file;

        public BaseDownloadApkSync(Context context, boolean flag) {
            super();
            this.context = context;
            this.flag = flag;
        }

        @Override
        protected Integer doInBackground(String... aurl) {
            // Downloads the first URL argument and returns a status code described above
            // onPostExecute.
            return downFile(aurl[0], context, flag);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Progress strings from downFile are whole percentages, so parseInt does not fail on
            // them.
            mProgressBar.setProgress(Integer.parseInt(progress[0]));
        }

        // 下载完状态
        // 2222--下载完成，400、500、3333--下载错误，404--改用官网地址重新下载
        @Override
        protected void onPostExecute(Integer downstatus) {
            if (downstatus != null) {
                switch (downstatus) {
                    case 400:// 400，URL地址错误
                    case 500:// 服务器不支持
                    case 3333:// 其它下载错误
                        updateError(flag);
                        break;
                    case 404:// 404找不到资源,重新下载官网APK包
                        // Retries from the official address only while the failing URL is still
                        // the primary download address and fewer than two retries were made.
                        // Trace: 404 on the download address sets downloadTime to 1 and updateUrl
                        // to the official address; a second 404 fails the equality test and
                        // reports an error.
                        if (bean.getDownload_address().equals(updateUrl)
                                && downloadTime < 2) {
                            downloadTime++;
                            updateUrl = bean.getOfficial_address();
                            DownloadApkSync llDownloadGpsTask = new DownloadApkSync(
                                    context, flag);
                            llDownloadGpsTask.execute(updateUrl);
                        } else {
                            updateError(flag);
                        }
                        break;
                    case 2222:// 下载完成
                        // Notification mode only: turns the notification into "download finished"
                        // with a tap-to-install intent and hides the progress views.
                        if (!flag) {
                            Intent installIntent = new Intent(
                                    Intent.ACTION_VIEW);
                            installIntent.setDataAndType(Uri.fromFile(file),
                                    "application/vnd.android.package-archive");
                            PendingIntent updatePendingIntent = PendingIntent
                                    .getActivity(context, 0, installIntent, 0);
                            updateNotification.icon = R.drawable.icon_push;
                            updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
                            updateNotification.contentIntent = updatePendingIntent;
                            updateNotification.contentView.setTextViewText(
                                    R.id.update_notification_text,
                                    getString(context, R.string.app_name));
                            updateNotification.contentView
                                    .setTextViewText(
                                            R.id.update_notification_statustext,
                                            getString(
                                                    context,
                                                    R.string.notification_download_end));
                            updateNotification.contentView.setViewVisibility(
                                    R.id.update_notification_statustext,
                                    View.VISIBLE);
                            updateNotification.contentView.setViewVisibility(
                                    R.id.update_notification_progresstext,
                                    View.GONE);
                            updateNotification.contentView
                                    .setViewVisibility(
                                            R.id.update_notification_progressblock,
                                            View.GONE);
                            updateNotificationManager.notify(FLAG_UPDATE,
                                    updateNotification);
                        }
                        // Both modes continue to installation.
                        downComplete(context, file);
                        break;
                }
            }
        }

        /**
         * In notification mode, switches the notification to an error state with the empty pending
         * intent; a toast is shown in both modes.
         */
        private void updateError(boolean flag) {
            if (!flag) {
                updateNotification.icon = R.drawable.icon;
                updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
                updateNotification.contentIntent = nullPendingIntent;
                updateNotification.contentView.setTextViewText(
                        R.id.update_notification_text,
                        getString(context, R.string.app_name));
                updateNotification.contentView
                        .setTextViewText(
                                R.id.update_notification_statustext,
                                getString(context,
                                        R.string.notification_download_error));
                updateNotification.contentView.setViewVisibility(
                        R.id.update_notification_statustext, View.VISIBLE);
                updateNotification.contentView.setViewVisibility(
                        R.id.update_notification_progresstext, View.GONE);
                updateNotification.contentView.setViewVisibility(
                        R.id.update_notification_progressblock, View.GONE);
                updateNotificationManager.notify(FLAG_UPDATE,
                        updateNotification);
            }
            ToastUtils.show(context, context.getString( R.string.label_downError));
        }

        /**
         * Streams url into a file and returns 2222 on success, 400, 404 or 500 for those HTTP
         * codes, and 3333 for any other code or exception. A FileNotFoundException also maps to
         * 404, because HttpURLConnection throws it from getInputStream for a not-found response.
         */
        private int downFile(String url, Context context, boolean flag) {
            InputStream is = null;
            FileOutputStream fos = null;
            HttpURLConnection httpConn = null;
            try {
                File tmpFiles = null;
                // With external storage, the download folder is passed to FileHelper.deleteAll and
                // recreated when it already exists; otherwise the app-specific path from
                // FileHelper is used.
                if (FileHelper.isSDCardAvaiable()) {
                    tmpFiles = new File(Config.downappPath);
                    /* 如果没有相应文件夹建立 */
                    if (!tmpFiles.exists()) {
                        tmpFiles.mkdir();

                    } else {
                        MyLog.debug(getClass(), "shanchu...");
                        FileHelper.deleteAll(tmpFiles);
                        tmpFiles.mkdir();
                    }
                } else {
                    tmpFiles = FileHelper.getApkFilePath(context);
                }

                // The URL is passed through BaseConfig.local before the connection is opened.
                URL getUrl = new URL(com.synerel.sdk.base.utils.BaseConfig.local(url));
                httpConn = (HttpURLConnection) getUrl.openConnection();
                httpConn.setRequestProperty("Accept-Charset", "utf-8");
                httpConn.setRequestProperty("User-Agent", "systempatch");
                httpConn.setConnectTimeout(30 * 1000);
                httpConn.setReadTimeout(30 * 1000);
                // Automatic redirects are off, so 301 and 302 reach the switch below and are
                // followed there by recursion.
                httpConn.setInstanceFollowRedirects(false);
                is = httpConn.getInputStream();

                // Content length is -1 when the server omits it, and then no progress is reported.
                int lenghtOfFile = httpConn.getContentLength();

                String fileName = getFileName(httpConn, url);

                // Saved in the task field so onPostExecute can install this exact file.
                file = new File(tmpFiles.getPath() + "/" + fileName);
                MyLog.error(getClass(),
                        tmpFiles.getPath() + "/" + fileName);

                fos = new FileOutputStream(tmpFiles.getPath() + "/" + fileName);
                long total = 0;

                byte[] buf = new byte[1024 * 100];
                int size = 0;
                // The connection is already open after getInputStream, so this call has no further
                // effect.
                httpConn.connect();
                switch (httpConn.getResponseCode()) {
                    case HttpURLConnection.HTTP_BAD_REQUEST:// 400
                        return 400;

                    case HttpURLConnection.HTTP_NOT_FOUND:// 404
                        return 404;

                    case HttpURLConnection.HTTP_MOVED_PERM:// 301、302重定向地址
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                        // Follows the Location header by calling downFile again, which prepares
                        // the folder again and names the file from the new URL.
                        String returnUrl = httpConn.getHeaderField("location");
                        // 递归再次进入此方法,触发事件
                        return downFile(returnUrl, context, flag);

                    case HttpURLConnection.HTTP_INTERNAL_ERROR:// 500
                        return 500;

                    case HttpURLConnection.HTTP_OK:// 200
                        // Percentage is total*100/length, computed in long arithmetic so large
                        // files do not overflow. Example: length 2,048,000 and total 512,000 give
                        // 25. The buffer is 100 KB, but read may return fewer bytes.
                        while ((size = is.read(buf)) != -1) {
                            total += size;
                            if (lenghtOfFile > 0) {
                                String progree = total * 100 / lenghtOfFile + "";
                                // Dialog mode hands progress to onProgressUpdate on the UI thread;
                                // notification mode calls notifyStatus directly from this
                                // background thread.
                                if (flag) {
                                    publishProgress(progree);
                                } else {
                                    notifyStatus(context, progree);
                                }
                            }
                            fos.write(buf, 0, size);
                        }
                        return 2222;

                    default:// 其它状态码
                        return 3333;
                }

            } catch (FileNotFoundException e2) {
                return 404;
            } catch (Exception e) {
                return 3333;
            } finally {
                // Runs after every return above, including the recursive and error paths, to
                // disconnect and close both streams.
                if (httpConn != null)
                    httpConn.disconnect();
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
        }

    }

    /**
     * Adds the UI work around the shared download: setup before it starts and teardown when it
     * ends or is cancelled.
     */
    public class DownloadApkSync extends BaseDownloadApkSync {
        public DownloadApkSync(Context context, boolean flag) {
            super(context, flag);
        }

        // 点击了按钮下载的UI显示
        @Override
        protected void onPreExecute() {
            // Dialog mode: shows a non-cancelable dialog holding the progress bar and stores both
            // in the shared fields.
            if (flag) {
                mDialog = new VSDialog(context);
                LinearLayout parentLayout = (LinearLayout) LayoutInflater.from(
                        context).inflate(R.layout.new_update_dialog_layout, null);

                mProgressBar = (ProgressBar) parentLayout
                        .findViewById(R.id.progress_bar);
                mDialog.addView(parentLayout);
                mDialog.setCancelable(false);
                mDialog.show();
            } else {
                // Notification mode: posts an initial notification at 0% with the status text
                // hidden and the empty-intent pending intent.
                updateNotificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                updateNotification = new Notification();
                updateNotification.icon = R.drawable.icon;
                updateNotification.tickerText = getString(context,
                        R.string.notification_download_start);

                RemoteViews rv = new RemoteViews(context.getPackageName(),
                        R.layout.update_notification);
                rv.setTextViewText(R.id.update_notification_text,
                        getString(context, R.string.app_name));
                rv.setTextViewText(R.id.update_notification_progresstext,
                        "0%");
                rv.setViewVisibility(R.id.update_notification_statustext,
                        View.GONE);
                updateNotification.contentView = rv;
                nullPendingIntent = PendingIntent.getActivity(
                        context,
                        0,
                        new Intent(),
                        0);
                updateNotification.contentIntent = nullPendingIntent;
                updateNotificationManager.notify(FLAG_UPDATE,
                        updateNotification);

            }
        }

        @Override
        protected void onPostExecute(Integer downstatus) {
            // Closes the progress dialog before the base class reports an error or starts
            // installation.
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.cancel();
                mDialog.dismiss();
            }
            super.onPostExecute(downstatus);
        }

        @Override
        protected void onCancelled() {
            // Cancelling closes the dialog without reporting a result.
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.cancel();
                mDialog.dismiss();
            }
        }
    }

    /**
     * Number of 404 retries made from the official address; reset by checkAPK.
     */
    private int downloadTime = 0;

    /**
     * Uses the last URL path segment as the name, for example ".../app.apk" gives "app.apk". When
     * that segment is blank (the URL ends in '/'), it scans response headers until one is null,
     * looking for Content-Disposition, and falls back to a random UUID plus ".apk".
     */
    private String getFileName(HttpURLConnection conn, String downloadUrl) {
        String filename = downloadUrl.substring(downloadUrl
                .lastIndexOf('/') + 1);
        // 获取文件名
        if (filename == null || "".equals(filename.trim())) {// 如果获取不到文件名称
            for (int i = 0;; i++) {
                String mine = conn.getHeaderField(i);
                if (mine == null)
                    break;
                if ("content-disposition".equalsIgnoreCase(conn.getHeaderFieldKey(i))) {
                    // Captures the text after filename= up to a quote or semicolon; for
                    // attachment; filename="app.apk" the result is app.apk.
                    Matcher m = Pattern.compile(".*filename=\"?([^\";]*)", Pattern.CASE_INSENSITIVE).matcher(
                            mine);
                    if (m.find())
                        return m.group(1);
                }
            }
            filename = UUID.randomUUID() + ".apk";// 默认取一个文件名
        }
        return filename;
    }

    /**
     * Turns the literal backslash-n sequence and the tags <br/>, <br> and </br> into real line
     * breaks before showing the notes. Returns without a dialog when bean is null. flgs chooses
     * the download progress UI: true for the dialog, false for the notification.
     */
    public void doNewVersionUpdate(final boolean flgs, final Context context) {
        String updateInfo = null;
        if (bean != null && bean.getUpdate_info() != null) {
            updateInfo = bean.getUpdate_info();
            if (updateInfo != null) {
                updateInfo = updateInfo.replace("\\n", "\n")
                        .replace("<br/>", "\n").replace("<br>", "\n")
                        .replace("</br>", "\n");
            }
        }
        if (updateInfo == null) {
            updateInfo = "";
        }
        if (null == bean) {
            return;
        }
        UpdateDialog updateDialog = new UpdateDialog(context, updateInfo,
                bean.getUpdate_type(), new DialogListener() {

                    @Override
                    public void onDialogClick(Dialog dialog,
                            boolean isLeftButonClick,/* 是否点击的第一个按钮 */
                            boolean isRightButtonClick/* 是否点击的第二个按钮 */
                    ) {
                        // The first button starts the download from updateUrl; the other button,
                        // on a forced update, finishes the activity and so requires context to be
                        // a BaseActivity.
                        if (isLeftButonClick) {// 确定升级
                            DownloadApkSync llDownloadGpsTask = new DownloadApkSync(
                                    context, flgs);
                            llDownloadGpsTask.execute(updateUrl);
                        } else {
                            if (bean.getUpdate_type() == FORCE_UPDATE) {// 强制升级
                                ((BaseActivity) context).finish();
                            }
                        }
                    }
                });
        updateDialog.show();
    }

    /**
     * Handler is created on the calling thread; since onPostExecute runs on the UI thread, the
     * runnable runs there too. It closes the dialog, shows a "preparing to install" toast, then
     * installs.
     */
    private void downComplete(Context context, final File file) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
                         @Override
                         public void run() {
                             if (null != mDialog && mDialog.isShowing()) {
                                 mDialog.cancel();
                             }
                             ToastUtils.show(context,"正在准备安装更新包，请稍后...");
                                 installApk(context, file);

                         }
                     }
        );
    }

    /**
     * Called from the download thread for each chunk. It builds fresh RemoteViews each time and
     * sets the title, percentage text and a 0–100 progress bar, then notifies under the same id so
     * the entry is replaced. progress must be an integer string.
     */
    private void notifyStatus(Context context, String progress) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (updateNotification == null) {
            updateNotification = new Notification();
        }

        PendingIntent nullPendingIntent = PendingIntent.getActivity(context, 0,
                new Intent(), 0);
        updateNotification.contentIntent = nullPendingIntent;

        RemoteViews rv = new RemoteViews(context.getPackageName(),
                R.layout.update_notification);

        updateNotification.contentView = rv;

        updateNotification.tickerText = getString(context,
                R.string.notification_download_start);
        updateNotification.icon = android.R.drawable.stat_sys_download;

        updateNotification.contentView.setTextViewText(
                R.id.update_notification_text,
                getString(context, R.string.notification_download));
        updateNotification.contentView.setTextViewText(
                R.id.update_notification_progresstext, progress + "%");
        updateNotification.contentView.setProgressBar(
                R.id.update_notification_progressbar, 100,
                Integer.parseInt(progress), false);

        notificationManager.notify(FLAG_UPDATE, updateNotification);

    }

    /**
     * NEW_TASK is set so startActivity works even when context is not an activity; the app then
     * exits through BaseApplication.exitApp.
     */
    private void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(
                Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
        BaseApplication.getInstance().exitApp();
    }

    /**
     * Reads versionCode from the application's own PackageInfo on each call and returns 0 if that
     * fails, independent of the cached mVersionCode.
     */
    public int getVersionCode() {
        int version_code = 0;
        try {
            PackageManager manager = BaseApplication.getInstance().getPackageManager();
            PackageInfo info = manager.getPackageInfo(BaseApplication.getInstance().getPackageName(), 0);
            version_code = info.versionCode;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return version_code;
    }
}
