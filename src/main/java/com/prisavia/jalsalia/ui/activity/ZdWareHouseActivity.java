/*
 * Adapts the SDK's warehouse (delivery city) picker. In edit mode it runs in a centred, inset
 * window, otherwise under the app theme. Location lookup is gated by a runtime permission check
 * whose results the activity forwards back to the checker. Choosing a province stores the
 * warehouse, updates the ZdWareHouseController when that is the active controller, optionally
 * shows a tip or goes home, and returns RESULT_OK.
 */
package com.prisavia.jalsalia.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.control.ZdWareHouseController;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.permission.PermissionChecker;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.warehouse.WareHouse;
import com.synerel.sdk.warehouse.WareHouseConfig;
import com.synerel.sdk.warehouse.control.WareHouseController;
import com.synerel.sdk.warehouse.control.WareHouseCreator;
import com.synerel.sdk.warehouse.custom.WareHouseSupport;
import com.synerel.sdk.warehouse.modle.HouseResult;
import com.synerel.sdk.warehouse.ui.WareHouseActivity;
import com.synerel.sdk.warehouse.util.WareHouseUtil;

/**
 * 正电商定位城市
 */
public class ZdWareHouseActivity extends WareHouseActivity implements View.OnClickListener {

    {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public static void startMe(Context context, Intent intent) {
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_zdhouseinfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must run before super.onCreate builds the views, so the edit-mode flag is read
        // from the intent first; edit mode keeps the theme declared for the activity.
        boolean isEditMode = isEditMode(getIntent());
        if (!isEditMode) {
            setTheme(R.style.AppTheme);
        }

        super.onCreate(savedInstanceState);

        if (isEditMode) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            dialogWindow.setAttributes(lp);

            // Each size is the screen size minus a margin given in dp and converted with
            // Utils.dip2px; with a conversion at density 3, a 1080-pixel-wide screen leaves 1080 -
            // 138 = 942 pixels of width.
            lp.width = dm.widthPixels - Utils.dip2px(this, 46.0F);
            lp.height = dm.heightPixels - Utils.dip2px(this, 136.0F);
        }
    }

    /**
     * Request code passed to the checker and handed back to it in onRequestPermissionsResult so it
     * can match the answer.
     */
    private static final int REQUEST_CODE_LOCATION = 0;
    protected PermissionChecker mPermissionChecker;

    @Override
    protected void autoQueryLocationWithAlertOption(boolean showAlert) {
        // A new checker replaces any earlier one on each call, so only the latest request receives
        // the forwarded result.
        mPermissionChecker = new PermissionChecker(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_CODE_LOCATION, new PermissionChecker.PermissionCheckerListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onGranted(String[] permission) {
                // Only the granted path queries the position; on denial the label just reports the
                // limit.
                showLocation.setText(getString(R.string.auto_location));
                queryCurrentLocation();
            }

            @Override
            public void onDenied(String[] permission) {
                showLocation.setText(getString(R.string.location_limited));
            }

            @Override
            public boolean onShowRequestPermissionRationale(String[] permission) {
                return false;
            }
        });
        mPermissionChecker.check(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The checker exists only after autoQueryLocationWithAlertOption has run, so results
        // arriving earlier are left to the superclass.
        if (mPermissionChecker != null) {
            mPermissionChecker.handleRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void saveWareHouseWithProvinceName(String province_name) {
        // Evaluated before WareHouse.updateWareHouse, so the comparison is made against the state
        // before this save.
        boolean isSame = sameWareHouse(province_name);
        // May be null when the province is not found in results; then nothing is stored or
        // refreshed, yet the tip, go-home step and RESULT_OK still follow.
        HouseResult mHouseResult = WareHouseUtil.getWareHouse(results, province_name);
        if (null != mHouseResult) {
            WareHouse.updateWareHouse(this,
                    mHouseResult.getWarehouse(),
                    mHouseResult.getProvince_id(),
                    province_name,
                    mHouseResult.short_name);
        }

        if (null != mHouseResult) {
            WareHouseController mWareHouseController = WareHouseCreator.getWareHouseController();
            // The displayed name is refreshed on every save, while the warehouse and province keys
            // are refreshed only when sameWareHouse reported a change.
            if (mWareHouseController instanceof ZdWareHouseController) {
                ((ZdWareHouseController) mWareHouseController).refreshName(mHouseResult.short_name);
                if (!isSame) {
                    ((ZdWareHouseController) mWareHouseController).refreshKey(mHouseResult.warehouse, mHouseResult.province_id);
                }
            }
        }

        if (WareHouseConfig.showUpdateResult) {
            String format = getResources().getString(R.string.change_location_success);
            String showMsg = String.format(format, province_name);
            WareHouseSupport.showTip(this, showMsg);
        }

        if (isGoHome(getIntent())) {
            WareHouseSupport.goHome(this);
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The edit-location container and the side bar of the base layout are hidden in this
        // screen.
        ll_con_edit_location.setVisibility(View.GONE);
        sideBar.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        super.initListener();

    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        page = new CpPage("page_weipintuan_warehouse");
        CpPage.enter(page);
    }


}
