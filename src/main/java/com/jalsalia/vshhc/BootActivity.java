/*
 * Launch screen that records the app start and the boot page, adds a desktop shortcut on first
 * run, shows an ad fragment, requests ad data, starts FlowerService with a push action and, for a
 * logged-in session, loads the user's subscription list. switchToPage picks the next screen and
 * finishes this one: the slide guide when the build version is newer than the saved
 * "need_slide_help_activity" version, warehouse selection when no warehouse key is stored, and
 * MainActivity otherwise. SlideHelpActivity uses the same saved version, and both classes write
 * the current version before warehouse selection so the guide appears once per version.
 */
package com.jalsalia.vshhc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.warehouse.WareHouse;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.CpAppStart;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.FlowerService;
import com.jalsalia.vshhc.base.fragment.BootADFragment;
import com.jalsalia.vshhc.base.helper.AccountHelper;
import com.jalsalia.vshhc.base.helper.BootADHelper;
import com.jalsalia.vshhc.base.helper.goods.subscribe.GoodsSubscribeHelper;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.base.utils.Utils;
import com.jalsalia.vshhc.mine.manager.VersionManager;
import com.jalsalia.vshhc.sale.activity.MainActivity;
import com.jalsalia.vshhc.sale.activity.WarePopActivity;

public class BootActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CpFrontBack.isWake = true;
        CpFrontBack.num = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boot);
        CpAppStart.enter(this);
        CpPage page = new CpPage(CpBaseDefine.PAGE_BOOT);
        CpPage.enter(page);
        createDeskShortCut();
        // Only on a fresh start, because after recreation the fragment manager restores the ad
        // fragment itself, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, new BootADFragment()).commit();
        }
        BootADHelper.getInstance().requestForAdData(this);
        startFlowerServiceForPush();
        if(InternalModuleRegister.getSession().isLogin()){
            // Guarded by the login check, so a user id is requested only for a logged-in session.
            GoodsSubscribeHelper.getInstance().loadSubscribeList(AccountHelper.getInstance().getUserInfo().userId);
        }
    }

    public void switchToPage() {
        switchToPage(false);
    }

    public void switchToPage(boolean isFromAD) {
        // The checks run in order, so a newer version shows the guide even when no warehouse is
        // set; for example, version "4.4.0" against the default "1.0.0" compares greater and opens
        // SlideHelpActivity.
        if (isSlideHelp()) {
            startActivity(new Intent(this, SlideHelpActivity.class));
        } else if (TextUtils.isEmpty(WareHouse.getWareHouseKey(this))) {
            gotoWareHouse();
        } else {
            goMainHome(isFromAD);
        }
        // Closes the boot screen on all three branches so that it does not stay in the back stack.
        finish();
    }

    private void goMainHome(boolean isFromAD) {
        Intent intent = new Intent(this, MainActivity.class);
        if (isFromAD) {
            // The flag is added only when true, so the extra exists only for launches that come
            // from the ad.
            intent.putExtra("key_intent_data", isFromAD);
        }
        startActivity(intent);
    }

    private boolean isSlideHelp() {
        String oldSavedVersion = SharePreferencesUtil.getString(
                "need_slide_help_activity", "1.0.0");
        // Each dot-separated component is compared numerically, so "4.10" sorts after "4.9". The
        // "1.0.0" default makes the help show when nothing has been saved yet.
        return VersionManager.compareVersionName(BuildConfig.VERSION_NAME, oldSavedVersion) > 0;
    }

    /**
     * 创建桌面快捷方式
     */
    private void createDeskShortCut() {
        // Defaults to true, so the shortcut is made on the first launch, and the false stored
        // afterwards skips it on later launches.
        boolean isFirstCreate = SharePreferencesUtil.getBoolean("create_shortcut", true);
        if (isFirstCreate) {
            Utils.createShortcut(this);
            SharePreferencesUtil.saveBoolean("create_shortcut", false);
        }
    }

    /**
     * 以push动作启动FlowerService.
     */
    private void startFlowerServiceForPush() {
        Intent it = new Intent(this, FlowerService.class);
        it.setAction("push");
        startService(it);
    }

    /**
     * 切换到仓库选择页面.
     */
    private void gotoWareHouse() {
        // 保存当前版本，之后启动Boot时，仓库切换引导页不再出现.
        SharePreferencesUtil.saveString("need_slide_help_activity", BuildConfig.VERSION_NAME);
        FlowerApplication app = FlowerApplication.getFlowerApplication();
        HouseResult houseResult = app.gpsHouseResult;
        String lbsProname = app.lbsProvinceName;
        // 更新用户手机位置的仓库信息.
        if (!Utils.isNull(houseResult)) {
            // Warehouse, province id and short name come from the GPS result, while the province
            // name comes from the app's separate lbsProvinceName field.
            WareHouse.updateWareHouse(this, houseResult.getWarehouse(),
                    houseResult.getProvince_id(), lbsProname, houseResult.getShort_name());
        }
        Intent intent = new Intent(this, WarePopActivity.class);
        intent.putExtra("isforce", true);
        startActivity(intent);
        finish();
    }
}
