/*
 * Base activity that builds its screen in a fixed order, then ties statistics page reporting, an
 * optional title bar and local broadcasts to the lifecycle. onCreate sets content from
 * provideLayoutResId or provideContentView, then calls initView, initListener, the title bar
 * setup, the broadcast registration and initData in that order. onStart and onResume report pages
 * to CpPage only when subclasses return non-empty names. onStop reports the move to the
 * background, and onDestroy unregisters the receiver created in onCreate.
 */
package com.synerel.sdk.customui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.bugly.crashreport.BuglyLog;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.customui.titlebar.ISDKTitleBar;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

/**
 * app中所有Activity的基类抽象。
 * BaseActivity支持一个SDKTitleBar，可定制是否显示，定制其上的UI以及相应的处理逻辑(也可以不定制)
 */
public abstract class BaseActivity extends LifeCycleHandledActivity implements ISDKTitleBar {

    private static final String BUGLY_TAG = "crash-debug";
    private static final String FINISH_TAG = "finish ";
    private static final String ONCREATE_TAG = "onCreate ";

    protected SDKTitleBar mSDKTitleBar;
    /**
     * 根View对象
     */
    protected View mRootView;
    /**
     * Created by initBroadcast only when provideBroadcastActions returns at least one action;
     * otherwise it stays null until onDestroy.
     */
    private BroadcastReceiver mPrReceiver;

    /**
     * Last page object built by enterPage or trigCpPage; each call replaces it.
     */
    protected CpPage page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Logged before super.onCreate, so the class name is recorded before any setup runs.
        BuglyLog.d(BUGLY_TAG, ONCREATE_TAG + this.getClass().getName());
        super.onCreate(savedInstanceState);

        setTitle("");

        // 加载layout
        int layoutResId = provideLayoutResId();
        // A value of 0 or below means no layout resource, and the content can then come only from
        // provideContentView.
        if (layoutResId > 0) {
            mRootView = this.getLayoutInflater().inflate(layoutResId, null);
            this.setContentView(mRootView);
        }
        // Checked after the layout, so when both hooks supply something, the view from
        // provideContentView replaces the inflated layout both as content and as mRootView.
        View rootView = provideContentView();
        if (rootView != null) {
            mRootView = rootView;
            this.setContentView(rootView);
        }

        // componentUI初始化
        initView(savedInstanceState);
        initListener();
        // Looked up only after the content is set. If the layout has no view with this id, the
        // field is null and hasSDKTitleBar returns false, so no listener or customisation is
        // applied.
        mSDKTitleBar = (SDKTitleBar) findViewById(R.id.sdk_titlebar);
        if (hasSDKTitleBar()) {
            mSDKTitleBar.setSDKTitlebarListener(this);
            initSDKTitleBar(); // 统一定制SDKTitleBar
        }

        // Receivers are registered before initData, so broadcasts sent while data loads reach
        // onReceiveBroadcast.
        initBroadcast();

        initData(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // With the default true, every start enters the page named by getStatisticsPageName. It
        // then reports the activity as woken to CpFrontBack along with getParent, which is null
        // for an activity not embedded in another.
        if (isCpEnabled()) {
            enterPage();
            CpFrontBack.wake(getParent(), this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isCpEnabled()) {
            CpFrontBack.back(getParent(), this);
        }
    }

    /**
     * Judge if the new statistics is supportted.
     */
    protected boolean isCpEnabled() {
        return true;
    }

    /**
     * Prefixes getStatisticsPageName with CpConfig.page_prefix, but only when CpFrontBack reports
     * awake and the name is non-empty; the default empty name means nothing is reported.
     */
    protected void enterPage() {
        if (CpFrontBack.isAwake()) {
            String pageName = getStatisticsPageName();
            if (pageName != null && pageName.length() != 0) {
                page = new CpPage(CpConfig.page_prefix + pageName);
                CpPage.enter(page);
            }
        }
    }

    protected String getStatisticsPageName() {
        return "";
    }

    protected View getRootView() {
        return mRootView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        trigCpPage();
    }

    /**
     * Runs on every resume with getPageName. For example, a subclass returning "home" enters a
     * page named page_prefix + "home", with getPageProperty attached first when that is non-empty.
     */
    protected void trigCpPage() {
        String pageName = getPageName();
        if (!TextUtils.isEmpty(pageName)) {
            page = new CpPage(CpConfig.page_prefix + pageName);
            if (!TextUtils.isEmpty(getPageProperty())) {
                CpPage.property(page, getPageProperty());
            }
            CpPage.enter(page);
        }
    }

    protected String getPageName() {
        return "";
    }

    protected String getPageProperty() {
        return "";
    }

    /*****************************************************************
     * Fragment可控制BaseActivity.mSDKTitleBar的一系列API
     *****************************************************************/

    protected boolean hasSDKTitleBar() {
        // True only when onCreate found the title bar view in the content.
        return mSDKTitleBar != null;
    }

    protected void initSDKTitleBar() {
    }

    @Override
    public void onTitleClicked() {
        // default no action
    }

    @Override
    public void onLeftClicked() {
        // default no action
    }

    @Override
    public void onRightClicked() {
        // default no action
    }

    public boolean canFragmentControlSDKTitleBar() {
        return true;
    }

    public SDKTitleBar getSDKTitleBar() {
        return mSDKTitleBar;
    }

    /*****************************************************************
     * 抽象API
     *****************************************************************/

    /**
     * 使用findViewById+setOnClickListener，初始化View控件
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化View控件的事件监听
     */
    protected abstract void initListener();

    /**
     * 提供布局Layout资源Id
     */
    protected abstract int provideLayoutResId();

    /**
     * 初始化数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 可选的直接的内容view
     */
    protected View provideContentView() {
        return null;
    }
    /**
     * ==============使用广播handle逻辑===============
     */
    protected void initBroadcast() {
        String actions[] = provideBroadcastActions();
        if (null == actions || actions.length == 0) {
            return;
        }
        // The receiver forwards each intent's action and the intent itself to onReceiveBroadcast,
        // which does nothing unless overridden.
        mPrReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                onReceiveBroadcast(action, intent);
            }
        };
        registerLocalBroadcastReceiver(mPrReceiver, actions);
    }
    /**
     * 需要监听的广播action
     */
    protected String[] provideBroadcastActions() {
        return null;
    }
    protected void onReceiveBroadcast(String action, Intent intent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver made by initBroadcast; it is null when no actions were provided.
        unregisterLocalReceiver(mPrReceiver);
    }

    protected void registerLocalBroadcastReceiver(BroadcastReceiver br, String... actions) {
        LocalBroadcasts.registerLocalReceiver(br, actions);
    }

    protected void registerLocalBroadcastReceiver(BroadcastReceiver br, IntentFilter... intentFilters) {
        LocalBroadcasts.registerLocalReceiver(br, intentFilters);
    }

    protected void unregisterLocalReceiver(BroadcastReceiver receiver) {
        LocalBroadcasts.unregisterLocalReceiver(receiver);
    }

    @Override
    public void finish() {
        super.finish();
        // Logged after super.finish, pairing with the onCreate entry under the same tag.
        BuglyLog.d(BUGLY_TAG, FINISH_TAG + this.getClass().getName());
    }
}
