/*
 * Settings screen. It shows the app version, the image cache size with a clear action, an update
 * check, two persisted switches and an advert slot, and it logs a page entry on each onStart. The
 * cache size is found by walking AQUtility's cache directory in an AsyncTask and formatting the
 * byte total in getShowCache. Clearing goes through AQUtility.cleanCacheAsync, and its callback
 * cleanNotify clears the shown size. The switches store their state through ShareManager, and
 * their listeners also update BaseApplication's flag or start and stop the push service.
 */
package com.prisavia.jalsalia.newactivity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.manage.service.ShareManager;
import com.prisavia.jalsalia.manage.service.VersionManager;
import com.prisavia.jalsalia.presenter.AdvertPresenter;
import com.prisavia.jalsalia.purchasenew.widget.AdvertView;
import com.prisavia.jalsalia.purchasenew.widget.switchbutton.SwitchButton;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.push.NotificationManage;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import java.io.File;

public class SettingActivity extends BaseActivity implements VersionManager.VersionCollback, View.OnClickListener,
        AQUtility.CacheCleanCallback {

    private VersionManager vs;
    TextView cacheSize;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        vs = VersionManager.getInstance(getApplication());
        init();
        // lp_setting is created in onCreate, which always runs before onStart, so CpPage.enter
        // always gets a non-null page.
        lp_setting = new CpPage("page_weipintuan_user_setting");
    }
    private CpPage lp_setting;
    @Override
    protected void onStart() {
        super.onStart();
        CpPage.enter(lp_setting);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public Object onConnection(int action, Object... params) throws Exception {
        return null;
    }

    @Override
    public void onProcessData(int action, Object data, Object... params) {
    }

    @Override
    public void onException(int action, Exception exception, Object... params) {
    }
    
    @Override
    public void versionResult(int code) {
        switch (code) {
            // Only code 1234 from VersionManager closes this screen, and any other code is
            // ignored.
            case 1234:
                // finish当前Activity
                finish();
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearImageCache:
                // Both sizes are passed to cleanCacheAsync as 0. The progress dialog shown next is
                // closed in cleanNotify.
                long triggerSize = 0;
                long targetSize = 0;
                AQUtility.cleanCacheAsync(this, triggerSize, targetSize, this);
                SimpleProgressDialog.show(this);
                break;
            case R.id.update_version:
                CpEvent.trig(Cp.event.active_te_update_app_click);
                // The update check runs only with a network connection. Otherwise a toast is shown
                // and VersionManager is not called.
                if (Utils.isNetworkAvailable(this)) {
                    vs.checkAPK(this, true,this);
                } else {
                    ToastUtils.show(this, getString(R.string.network_connection_msg));
                }

                break;
            case R.id.left_button:
            	finish();
            	break;

            default:
                break;
        }

    }

    @Override
    public void cleanNotify() {
        // The UI work is posted with runOnUiThread, so the dialog dismissal and text update run on
        // the main thread whichever thread the cache callback arrives on.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                SimpleProgressDialog.dismiss();
                ToastUtils.show(SettingActivity.this,"图片缓存已清除");
                cacheSize.setText("");
            }
        });
    }

    private void init() {
        initTitleMenu();
        initSwitchViewer();
        initAdv();
        TextView version = (TextView) findViewById(R.id.version_info);
        version.setText(vs.mVersionName);
        cacheSize = (TextView) findViewById(R.id.pic_cache_size);
        findViewById(R.id.clearImageCache).setOnClickListener(this);
        findViewById(R.id.update_version).setOnClickListener(this);
        getTotolCacheSize();
    }

    private void initTitleMenu() {
        TextView vTitle = (TextView) findViewById(R.id.title_view);
        vTitle.setText(R.string.setting);
        View backButton = findViewById(R.id.left_button);
        backButton.setVisibility(View.VISIBLE);
        View rightView = findViewById(R.id.right_view);
        rightView.setVisibility(View.GONE);
        
        backButton.setOnClickListener(this);
    }
    
    private void initSwitchViewer() {
        SwitchButton networkChangeViewer = (SwitchButton) findViewById(R.id.networkChange);
        networkChangeViewer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // On is stored as 100 and off as 0. When nothing is stored, the default of 0
                    // leaves the switch off.
                    ShareManager.setInt(SettingActivity.this, "myNetWorkChange", 100);
                    BaseApplication.getInstance().isNetworkPicCheck = true;
                }else{
                    ShareManager.setInt(SettingActivity.this, "myNetWorkChange", 0);
                    BaseApplication.getInstance().isNetworkPicCheck = false;
                }
            }
            
        });
        // The listener is attached before the stored state is applied.
        int networkPic = ShareManager.getInt(this, "myNetWorkChange", 0);
        networkChangeViewer.setChecked(networkPic == 100 ? true:false);
        SwitchButton acceptNoticeViewer = (SwitchButton) findViewById(R.id.acceptNotice);
        acceptNoticeViewer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // On is stored as 101 and off as 0. When nothing is stored, the default of 101
                    // leaves the switch on.
                    ShareManager.setInt(SettingActivity.this, "acceptNoticeKey", 101);
                    NotificationManage.startPushService(SettingActivity.this);
                }else{
                    ShareManager.setInt(SettingActivity.this, "acceptNoticeKey", 0);
                    NotificationManage.shutdownPush(SettingActivity.this);
                }
            }
            
        });
        int acceptNoticeInt = ShareManager.getInt(this, "acceptNoticeKey", 101);
        acceptNoticeViewer.setChecked(acceptNoticeInt == 101 ? true : false);
    }
    
    private void initAdv() {
        AdvertView advertView = (AdvertView) findViewById(R.id.advert_view);
        advertView.setNoneView(R.layout.cart_ad_item);
        new AdvertPresenter(this, advertView, Integer.parseInt("235"));
    }
    
    private void getTotolCacheSize() {

        new AsyncTask<Void, Void, String>() {
            protected String doInBackground(Void... params) {

                // The directory walk runs in doInBackground, and only onPostExecute touches
                // cacheSize, on the main thread.
                return "" + getShowCache(getCurrentCacheSize(AQUtility.getCacheDir(SettingActivity.this)));

            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                cacheSize.setText(result);
            }

        }.execute();
    }
    
    // 1M及以上保留一位小数显示，否则显示0KB
    private CharSequence getShowCache(long value) {
        String result = "0KB";
        if (value >= 1024 * 1024) {

            // Dividing by 104857.0 gives tenths of a MiB, which are rounded and then divided by 10
            // to get one decimal place. For example, 1572864 bytes gives 15.0001, which rounds to
            // 15 and shows as "1.5M". Any total under 1048576 bytes shows "0KB".
            double megabytes = Math.round(value / 104857.0) / 10.0;
            result = megabytes + "M";

        } else {

            result = "0KB";
        }

        return result;
    }
    
    private long getCurrentCacheSize(File directory) {
        long size = 0;
        File[] foundFiles = directory.listFiles();
        // listFiles returns null for a path that is not a readable directory, and that path then
        // adds 0 to the total.
        if (foundFiles == null) return size;

        for (File file : foundFiles) {

            if (file.isDirectory()) {

                // Subdirectories are summed recursively, so files at every depth are counted, and
                // an empty directory adds 0.
                size += getCurrentCacheSize(file);

            } else {
                size += file.length();
            }
        }

        return size;
    }
    
}
