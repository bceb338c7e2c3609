/*
 * Splash screen that waits for two startup tasks before leaving: the startup-info request and the
 * AlleRel init callback. Each task clears its block flag and calls dealStart, which moves on only
 * when both flags are clear. The screen stays at least MIN_TIME, and a delayed START_NEXT caps the
 * wait at MAX_TIME whatever the flags say. startNextPage then opens the guide, the warehouse
 * picker, the advert or the main screen, in that order of priority, and finishes this activity.
 * Without network, an error view is shown instead, and startApp runs only after a refresh finds
 * the network up.
 */
package com.prisavia.jalsalia.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.allerel.AlleRel;
import com.bonree.agent.android.Bonree;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.service.StartUpManager;
import com.prisavia.jalsalia.component.switchs.SwitchManager;
import com.prisavia.jalsalia.home.MainActivity;
import com.prisavia.jalsalia.home.common.AdCache;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.prisavia.jalsalia.ui.widget.viewhelper.VaryViewHelper;
import com.prisavia.jalsalia.utility.SharedPreferenceUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.warehouse.WareHouse;

/**
 * @note welcome_activity 启动页
 */
public class WelcomeActivity  extends BaseWrapperActivity implements View.OnClickListener,AlleRel.AlleRelCallback{    
    /**
     * 最小显示时间:500ms
     */
    private static final long MIN_TIME = 500;
    
    /**
     * 最大显示时间:8s
     */
    private static final long MAX_TIME = 8000;
    
	VaryViewHelper mVaryViewHelper;
	long start_time;
    /**
     * No-argument Handler binds to the Looper of the thread creating the activity, so START_NEXT
     * runs on the UI thread.
     */
    Handler mHandler = new Handler();

    /**
     * 线程
     */
    Runnable START_NEXT = new Runnable(){
        // Posted both as the MAX_TIME fallback and as the rest of the MIN_TIME wait; both posts
        // use this one object, so a single removeCallbacks cancels either.
        @Override
        public void run() {
            startNextPage();
        }
    };
    
    /**
     * 是否阻塞检测启动ADB回调
     */
    boolean blockPlugin = true;
    /**
     * 是否阻塞开屏数据请求返回
     */
    boolean blockRequest = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The agent starts before super.onCreate, with crash reporting off and async mode and
        // location on.
        Bonree.withApplicationToken("YOUR_BONREE_APP_TOKEN")
                .withCrashReportingEnabled(false)
                .withAsynchronismEnabled(true)
                .withLocationServiceEnabled(true)
                .start(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    	mVaryViewHelper = new VaryViewHelper.Builder().setDataView(findViewById(R.id.welcome_img_show)).
    			setErrorView(LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.common_error_layout, null)).
    			setRefreshListener(this).
    			build();

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        page = new CpPage("page_weipintuan_function");
        CpPage.enter(page);
    	if(Utils.isNetworkAvailable(WelcomeActivity.this))
    	{
    		startApp();
    	}
    	else
    	{
    		// With no network, startApp is skipped; nothing proceeds until the refresh in onClick
    		// succeeds.
    		mVaryViewHelper.showErrorView();
    	}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling START_NEXT stops a destroyed activity from launching the next screen. Nulling
        // mHandler makes any late dealStart from the request callback return without acting.
        mHandler.removeCallbacks(START_NEXT);
        AlleRel.removeAlleRelCallback(this);
        mHandler = null;
    }
    
    private void startApp()
    {
        // Reference point for MIN_TIME in dealStart; reset on every retry.
        start_time = System.currentTimeMillis();
        
        // Fallback: after 8 s startNextPage runs even if either block flag is still set.
        mHandler.postDelayed(START_NEXT, MAX_TIME);

        requestStartUpInfo();
        AlleRel.addAlleRelCallback(this);
        // No flag waits for this request; the pay screens read enable_point later with a default
        // of false.
        SwitchManager.requestSwitchStates();
    }

    @Override
    public void onInitFinish() {
        blockPlugin = false;
        dealStart();
    }

    private void requestStartUpInfo() {
        StartUpManager.requestStartUp(this, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // Success and failure both clear the flag, so a failed request does not hold the
                // splash until the timeout.
                blockRequest = false;
                dealStart();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                blockRequest = false;
                dealStart();
            }
        });
    }
    
    /**
     * Example: both flags clear 200 ms after start_time, so START_NEXT is reposted for 300 ms. At
     * 1200 ms the next page opens at once. The 8 s timer is removed first, so only one launch
     * stays scheduled.
     */
    final void dealStart() {
        if (mHandler != null && !isFinishing() && !blockPlugin && !blockRequest) {
            long gap_time = System.currentTimeMillis() - start_time;
            mHandler.removeCallbacks(START_NEXT);
            if (gap_time < MIN_TIME) {
                mHandler.postDelayed(START_NEXT, MIN_TIME - gap_time);
            } else {
                startNextPage();
            }
        }
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Refresh button of the error layout inflated in initView.
		case R.id.vv_error_refresh:
			if(Utils.isNetworkAvailable(WelcomeActivity.this))
			{	
				mVaryViewHelper.showDataView();
				startApp();
			}
			else
			{
				mVaryViewHelper.showErrorView();
			}
			break;

		default:
			break;
		}
	}

    private void startNextPage() {
        // Unregistering here stops a later onInitFinish from calling dealStart again.
        AlleRel.removeAlleRelCallback(this);
        if(shouldShowGuide()) {
            startActivity(new Intent(this, GuideActivity.class));
        } else if (shouldShowWarehouse()) {
            Intent startIntent = new Intent(this, ZdWareHouseActivity.class);
            ZdWareHouseActivity.setGoHomeWhenComplete(startIntent);
            ZdWareHouseActivity.setShowUpdateWareHouseAlert(startIntent, false);
            startActivity(startIntent);
        } else if(shouldShowAdvert()) {
            startActivity(new Intent(this, DirectionalAdvertActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishing removes the splash, so going back does not return to it.
        finish();
    }

    private boolean shouldShowGuide(){
        // A fresh install has no stored value, reads 0, and gets the guide; 2 or more skips it.
        int cur_version = (Integer) SharedPreferenceUtil.get(this, "guide_version", 0);
        return cur_version < 2;
    }

    private boolean shouldShowWarehouse(){
        String wh_key = WareHouse.getWareHouseKey(this);
        // TextUtils.isEmpty is true for null or "", so a missing key also opens the picker.
        return TextUtils.isEmpty(wh_key);
    }

    private boolean shouldShowAdvert() {
        boolean can_show = AdCache.showActivityViewPager(this);
        return can_show;
    }
}
