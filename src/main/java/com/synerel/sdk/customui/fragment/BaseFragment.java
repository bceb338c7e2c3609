/*
 * Base fragment that builds its root view from a layout id or a supplied view, then runs a fixed
 * setup sequence once the host activity exists: view and listener setup, title bar binding, local
 * broadcast registration and finally data loading. The title bar is found in the fragment's own
 * layout or borrowed from a hosting BaseActivity that allows it, and the fragment registers itself
 * as its click listener. Actions from provideBroadcastActions are funnelled through one receiver
 * into onReceiveBroadcast, and that receiver is unregistered in onDestroy. onStart and onResume
 * each report a page entry to the statistics module when their page-name hook returns a non-empty
 * name.
 */
package com.synerel.sdk.customui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.titlebar.ISDKTitleBar;
import com.synerel.sdk.customui.titlebar.SDKTitleBar;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

public abstract class BaseFragment extends Fragment implements ISDKTitleBar {

    /**
     * Either the title bar found in mRootView or the one owned by the host BaseActivity; null when
     * neither applies, which hasSDKTitleBar checks.
     */
    protected SDKTitleBar mSDKTitleBar;

    protected FragmentActivity fragmentActivity;

    /**
     * Set in onCreateView and handed to initView and initData; the title bar lookup searches under
     * it.
     */
    public View mRootView;

    protected CpPage page;

    /**
     * Called last in onActivityCreated, after views, listeners, title bar and broadcasts are set
     * up, with the saved state passed through.
     */
    protected abstract void initData(View rootView, Bundle bundle);

    protected abstract void initListener();

    protected abstract void initView(View rootView);

    /**
     * 创建ContentView，即main，不包括titlebar.
     * 可以为空.
     */
    protected abstract int provideLayoutResId();

    // 用于保证初始化逻辑进行完毕。
    protected boolean mIsRootViewCreated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout id wins: a value above 0 is inflated without attaching to the container, and
     * provideContentView is asked only when the id is 0 or less or inflation yields nothing.
     * Either way the result is stored in mRootView and mIsRootViewCreated is set.
     */
    @Override
    public View onCreateView(LayoutInflater $inflater, ViewGroup $container, Bundle $savedInstanceState) {
        VSLog.info("execute onCreateView!!! ");
        View contentView = null;
        int layoutResId = provideLayoutResId();
        if (layoutResId > 0) {
            contentView = $inflater.inflate(layoutResId, $container, false);
        }

        if (contentView == null) {
            contentView = provideContentView($inflater, $container, $savedInstanceState);
        }

        mRootView = contentView;
        mIsRootViewCreated = true;
        return mRootView;
    }

    public void onViewCreated(View $rootView, Bundle bundle) {

    }

    /**
     * Final, so subclasses cannot reorder setup: initView, initListener, title bar binding,
     * initBroadcast, then initData, each with mRootView. fragmentActivity is captured first so the
     * title bar step can inspect it.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentActivity = getActivity();

        initView(mRootView);

        initListener();

        /**titlebar的加载*/
        mSDKTitleBar = (SDKTitleBar) mRootView.findViewById(R.id.sdk_titlebar);
        // No title bar in the fragment's layout: fall back to the activity's own bar, but only if
        // that activity opts in through canFragmentControlSDKTitleBar.
        if (mSDKTitleBar == null && fragmentActivity instanceof BaseActivity){
            BaseActivity ownerAct = (BaseActivity)fragmentActivity;
            if (ownerAct.canFragmentControlSDKTitleBar()){
                mSDKTitleBar = ownerAct.getSDKTitleBar();
            }
        }
        // The listener is attached before initSDKTitleBar, so the hook sees a wired bar and clicks
        // reach onTitleClicked, onLeftClicked and onRightClicked of this fragment.
        if(hasSDKTitleBar()){
            mSDKTitleBar.setSDKTitlebarListener(this);
            initSDKTitleBar();
        }

        initBroadcast();
        initData(mRootView, savedInstanceState);

    }

    protected View getRootView(){
        return mRootView;
    }

    protected boolean hasSDKTitleBar() {
        return mSDKTitleBar != null;
    }

    /**
     * Hook for configuring the title bar; runs only when hasSDKTitleBar is true, inside
     * onActivityCreated.
     */
    protected void initSDKTitleBar() {

    }

    @Override
    public void onTitleClicked() {
    }

    @Override
    public void onLeftClicked() {
    }

    @Override
    public void onRightClicked() {
    }

    public SDKTitleBar getSDKTitleBar(){
        return mSDKTitleBar;
    }

    /**
     * 创建ContentView，即main，包括titlebar.
     * 可以为空.
     * 如果provideLayoutResId()，为空，则执行provideContentView；
     * 都不为空，则执行provideLayoutResId。
     */
    protected View provideContentView(LayoutInflater $inflater, ViewGroup $container, Bundle $savedInstanceState) {
        return null;
    }

    /**
     * 注册的广播
     */
    protected void initBroadcast(){
        String[] apActions = provideBroadcastActions();
        // Drop any receiver from an earlier call first, so calling initBroadcast again replaces
        // the registration instead of adding a second receiver.
        if(mPrReceiver != null){
            unregisterLocalReceiver(mPrReceiver);
            mPrReceiver = null;
        }
        // Null or an empty array registers nothing and leaves mPrReceiver null.
        if(apActions != null && apActions.length != 0){
            mPrReceiver = new BroadcastReceiver(){
                @Override
                public void onReceive(Context $context, Intent $intent) {
                    // One receiver serves every action; the action string tells subclasses which
                    // event arrived.
                    onReceiveBroadcast($intent.getAction(), $intent);
                }
            };
            registerLocalBroadcastReceiver(mPrReceiver, apActions);
        }
    }

    /**
     * The single receiver created by initBroadcast; null until then, or when no actions are
     * provided.
     */
    private BroadcastReceiver mPrReceiver;

    /**
     * 提供本地广播事件的类型
     */
    protected String[] provideBroadcastActions(){
        return null;
    }

    /**
     * 接收广播/通知-回调函数
     * @param action
     * @param intent
     */
    protected void onReceiveBroadcast(String action, Intent intent){

    }

    /**
     * 建议如果重写该函数，那么super()函数要放在
     * 第一步。
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLocalReceiver(mPrReceiver);
    }

    /**
     * 注册广播-事件
     * @param action
     * @param receiver
     */
    protected void registerLocalBroadcastReceiver(BroadcastReceiver receiver, String ... action){
        LocalBroadcasts.registerLocalReceiver(receiver, action);
    }

    /**
     * 注册广播-事件
     * @param fiters
     * @param receiver
     */
    protected void registerLocalBroadcastReceiver(BroadcastReceiver receiver, IntentFilter ... fiters){
        LocalBroadcasts.registerLocalReceiver(receiver, fiters);
    }

    /**
     * 注销广播/通知
     */
    protected void unregisterLocalReceiver(BroadcastReceiver receiver){
        LocalBroadcasts.unregisterLocalReceiver(receiver);
    }

    /**
     * Both enterPage here and trigCpPage in onResume run, each driven by its own name hook.
     */
    @Override
    public void onStart() {
        super.onStart();
        enterPage();
    }

    /**
     * 进入page
     */
    protected void enterPage() {
        // Reports only while CpFrontBack.isAwake() is true; a null or empty statistics name also
        // skips reporting.
        if (CpFrontBack.isAwake()) {
            String pageName = getStatisticsPageName();
            if (pageName == null || pageName.length() == 0) {
                return;
            }
            // The page name gets CpConfig.page_prefix in front, so a name of "home" becomes
            // page_prefix + "home".
            CpPage page = new CpPage(CpConfig.page_prefix + pageName);
            CpPage.enter(page);
        } 
    }

    /**
     * 用于统计的页面名称，界面唯一标识
     */
    protected String getStatisticsPageName() {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        trigCpPage();
    }

    /**
     * 发送统计
     */
    protected void trigCpPage() {
        // Unlike enterPage this does not check CpFrontBack.isAwake(); it reports whenever
        // getPageName is non-empty, attaching getPageProperty first when that is non-empty too.
        // For example, name "detail" with property "" enters page_prefix + "detail" with no
        // property.
        String pageName = getPageName();
        if (!TextUtils.isEmpty(pageName)) {
            CpPage page = new CpPage(CpConfig.page_prefix + pageName);
            if (!TextUtils.isEmpty(getPageProperty())) {
                CpPage.property(page, getPageProperty());
            }
            CpPage.enter(page);
        }
    }

    /**
     * 页面名称
     */
    protected String getPageName() {
        return "";
    }

    /**
     * 页面属性
     */
    protected String getPageProperty() {
        return "";
    }

    /**
     * Does nothing when the fragment is not attached, since getActivity() then returns null.
     */
    protected void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 统一的获取View
     *
     * @param parent
     * @param viewId
     * @param <T>
     */
    protected <T extends View> T getViewById(@NonNull View parent, @IdRes int viewId) {
        // The cast is unchecked, so T is taken from the caller's assignment and a mismatched type
        // shows up as a ClassCastException there.
        return (T) parent.findViewById(viewId);
    }

}
