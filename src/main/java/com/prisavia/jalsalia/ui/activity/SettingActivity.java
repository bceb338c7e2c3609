/*
 * Settings screen: two switches read their state from SettingConfig in initView and write it back
 * through onCheckedChanged once initListener has made this activity their listener. The
 * clear-cache, check-update and logout rows share one click handler that switches on the view id.
 * The red dot for a waiting update is refreshed in onResume, so it changes when the user comes
 * back to the screen.
 */
package com.prisavia.jalsalia.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.component.update.VersionManager;
import com.prisavia.jalsalia.config.SettingConfig;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.prisavia.jalsalia.ui.helper.ZdCommonType;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.session.Session;

import java.io.File;

/**
 * 设置: automatic update download and notifications on or off, clearing the cache, checking for
 * a new version (with a red dot while one is waiting) and logging out.
 */
public class SettingActivity extends BaseWrapperActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private CompoundButton mAutoUpdateSwitch;
    private CompoundButton mNotificationSwitch;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_zd_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mAutoUpdateSwitch = (CompoundButton) findViewById(R.id.setting_auto_update);
        mNotificationSwitch = (CompoundButton) findViewById(R.id.setting_notification);
        // Shows the stored settings; the changes are saved only by onCheckedChanged, which
        // initListener attaches.
        mAutoUpdateSwitch.setChecked(SettingConfig.isAutoUpdateVersion(this));
        mNotificationSwitch.setChecked(SettingConfig.isReceiveNotification(this));
        ((TextView) findViewById(R.id.setting_version)).setText("当前版本 " + getVersionName());
        // The logout row is shown only while a session is logged in.
        ViewUtils.setViewVisibility(findViewById(R.id.setting_logout), Session.isLogin());
    }

    @Override
    protected void initListener() {
        mAutoUpdateSwitch.setOnCheckedChangeListener(this);
        mNotificationSwitch.setOnCheckedChangeListener(this);
        findViewById(R.id.setting_clear_cache).setOnClickListener(this);
        findViewById(R.id.setting_check_update).setOnClickListener(this);
        findViewById(R.id.setting_logout).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mSDKTitleBar.setTitle("设置");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewUtils.setViewVisibility(findViewById(R.id.img_redtips),
                VersionManager.getInstance().ISHasManualUpdate(ZdCommonType.EClickType.e_ClickTypeName_SettingUI));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both switches share one listener, so the caller is told apart by reference.
        if (buttonView == mAutoUpdateSwitch) {
            SettingConfig.setAutoUpdateVersion(this, isChecked);
            // Besides being saved, the auto update choice is passed on to VersionManager at once.
            VersionManager.getInstance().toggleAutoUpdate(this, isChecked);
        } else if (buttonView == mNotificationSwitch) {
            SettingConfig.setReceiveNotification(this, isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_clear_cache:
                // Only the cache directory's contents are deleted; the directory itself stays.
                deleteChildren(getCacheDir());
                ToastUtils.showToast("缓存已清除");
                break;
            case R.id.setting_check_update:
                VersionManager.getInstance().checkUpdate(this, true, null);
                break;
            case R.id.setting_logout:
                Session.logout();
                // The screen is closed right after logout.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * listFiles gives null for a plain file, so recursion stops there; a directory is emptied
     * before its own delete, since File.delete does not remove a non-empty directory. For
     * cache/a/b.txt, b.txt goes first, then a.
     */
    private static void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteChildren(file);
            file.delete();
        }
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The title bar's left button closes the screen.
     */
    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }
}
