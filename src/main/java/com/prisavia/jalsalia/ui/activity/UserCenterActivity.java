/*
 * Builds the user center screen: a pull-to-zoom scroll view with a header, a zoomable background
 * image and a menu, plus a login area, an order-count panel and an ad carousel. The init hooks set
 * up the views, then the listeners, then start async requests; the ad and redpack-switch results
 * decide what is visible, and local switches decide which menu entries show. Login, logout,
 * register and order-refresh broadcasts keep the login area and order counts in step with the
 * session. Most menu taps go through a login prompt and act only if a session exists afterwards.
 * Repeated taps on the name or the color egg view open a hidden screen.
 */
package com.prisavia.jalsalia.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.OrderCountEntity;
import com.prisavia.jalsalia.api.model.RedpackSwitchEntity;
import com.prisavia.jalsalia.api.service.AdManager;
import com.prisavia.jalsalia.api.service.StartUpManager;
import com.prisavia.jalsalia.component.switchs.SwitchManager;
import com.prisavia.jalsalia.component.update.VersionManager;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.prisavia.jalsalia.config.DomainConfig;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.prisavia.jalsalia.ui.control.ZdOrderController;
import com.prisavia.jalsalia.ui.helper.OrderPanel;
import com.prisavia.jalsalia.ui.helper.ZdCommonType;
import com.prisavia.jalsalia.ui.widget.AdLoopView;
import com.prisavia.jalsalia.ui.widget.pulltozoomview.PullToZoomScrollViewEx;
import com.prisavia.jalsalia.utility.ClickCounter;
import com.prisavia.jalsalia.utility.LollipopUtils;
import com.prisavia.jalsalia.utility.SharedPreferenceUtil;
import com.prisavia.jalsalia.event.Events;
import com.synerel.sdk.acs.AcsService;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.point.Point;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.wallet.Wallet;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 用户中心
 *
 */
public class UserCenterActivity extends BaseWrapperActivity implements View.OnClickListener, ClickCounter.CountCallback {

    /**
     * Ad carousel. It receives this activity in initView and is fed the ad request's outcome in
     * initData.
     */
    AdLoopView mAdvertView;
    private ImageView mUserIconImageView;
    private TextView mUserNameTextView;
    private TextView mLoginTipTextView;
    private TextView mLogoutTextView;

    /**
     * Shows unpaid and awaiting-receipt order counts. updateOrderNumbers fills it and
     * clearOrderNumbers empties it on logout.
     */
    OrderPanel mOrderPanel;
    /**
     * Counts taps on the name and the color egg view. This activity is its callback, so onEnough
     * runs when the counter is satisfied; onDestroy abandons it.
     */
    ClickCounter mClickCounter;

    /**
     * Stays null until the redpack-switch request succeeds; while null, the send-gift entry is
     * hidden and its click does nothing.
     */
    RedpackSwitchEntity mRedpackSwitchEntity;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initView();
    }

    /**
     * Views inflated with a null parent are not reachable through the activity's findViewById
     * until something adds them to its hierarchy. That is why the lookups below come after the
     * three scroll view setters that receive the inflated views.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
        //头布局
        View headView = inflater.inflate(R.layout.layout_user_center_header, null, false);
        //顶部栏
        LollipopUtils.compatTitleBar(this, headView.findViewById(R.id.title_layout));
        //缩放布局
        ImageView zoomView = new ImageView(this);
        // The background fills its parent and is center-cropped, so it covers the area without
        // distorting its aspect ratio.
        zoomView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        zoomView.setImageDrawable(ActivityCompat.getDrawable(this,R.mipmap.profile_bg));
        zoomView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //内容布局
        View contentView = inflater.inflate(R.layout.layout_user_center_menu, null, false);
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);

        mUserIconImageView = (ImageView) this.findViewById(R.id.user_icon_imageView);
        mUserNameTextView = (TextView) this.findViewById(R.id.user_name_tv);
        mLoginTipTextView = (TextView) this.findViewById(R.id.user_login_tip);
        mOrderPanel = (OrderPanel) this.findViewById(R.id.account_order);
        mAdvertView = (AdLoopView) this.findViewById(R.id.adv_layout);
        mAdvertView.setActivity(this);
        mLogoutTextView = (TextView) this.findViewById(R.id.logout_btn);
        // Passes this activity as the counter's callback, which is why the class implements
        // ClickCounter.CountCallback.
        mClickCounter = new ClickCounter(this, 8, 3);
    }

    @Override
    protected void initListener() {
        super.initListener();
        this.findViewById(R.id.app_bar_back).setOnClickListener(this);
        this.findViewById(R.id.app_bar_setting).setOnClickListener(this);
        mUserIconImageView.setOnClickListener(this);
        this.findViewById(R.id.user_login_tip).setOnClickListener(this);
        this.findViewById(R.id.subscribe_layout).setOnClickListener(this);
        this.findViewById(R.id.wallet_layout).setOnClickListener(this);
        this.findViewById(R.id.coupons_layout).setOnClickListener(this);
        this.findViewById(R.id.leavemessage_layout).setOnClickListener(this);
        this.findViewById(R.id.sendgift_layout).setOnClickListener(this);
        this.findViewById(R.id.coin_layout).setOnClickListener(this);
        this.findViewById(R.id.customservice_layout).setOnClickListener(this);
        this.findViewById(R.id.about_layout).setOnClickListener(this);
        this.findViewById(R.id.recommendedapp_layout).setOnClickListener(this);
        mLogoutTextView.setOnClickListener(this);
        this.findViewById(R.id.color_egg).setOnClickListener(this);
        this.findViewById(R.id.user_name_tv).setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if(Session.isLogin()) {
            updateLoginState(true, UserDataManager.getInstance().getUserInfo());
        } else {
            updateLoginState(false, null);
        }
        // The divider shows when the request fails or returns a null or empty list, and hides when
        // the list has at least one item. A successful result is expected to be a List.
        AdManager.loadAd("223", new VipAPICallback() {
            @Override
            public void onFailed(VipAPIStatus error) {
                mAdvertView.onLoadAdFailed();
                UserCenterActivity.this.findViewById(R.id.division_view).setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(Object result) {
                mAdvertView.onLoadAdSuccess(result);
                if (result != null && !((List) result).isEmpty()) {
                    UserCenterActivity.this.findViewById(R.id.division_view).setVisibility(View.GONE);
                } else {
                    UserCenterActivity.this.findViewById(R.id.division_view).setVisibility(View.VISIBLE);
                }
            }
        });
        // page is inherited; entering it records the user center for statistics.
        page = new CpPage("page_weipintuan_user_center");
        CpPage.enter(page);
        onRequestRedpackSwitch();
        showWalletEntrance(SwitchManager.getSwitchState("wallet_switch"));
        showCoinEntrance(SwitchManager.getSwitchState("enable_point"));
        showRecommendedAppMenu(SwitchManager.getSwitchState("application_support_switch"));
    }
    /**
     * The entry and its separator line are toggled together, so no stray divider remains when the
     * wallet is disabled.
     */
    private void showWalletEntrance(boolean enable){
        ViewUtils.setViewVisibility(findViewById(R.id.wallet_layout), enable);
        ViewUtils.setViewVisibility(findViewById(R.id.wallet_line), enable);
    }
    private void showCoinEntrance(boolean enable){
        ViewUtils.setViewVisibility(findViewById(R.id.coin_layout), enable);
        ViewUtils.setViewVisibility(findViewById(R.id.coin_line), enable);
    }

    /**
     * Only the layout is toggled here; this entry has no separate line view.
     */
    private void showRecommendedAppMenu(boolean enable){
        ViewUtils.setViewVisibility(findViewById(R.id.recommendedapp_layout), enable);
    }

    /**
     * Both outcomes end in setSendGiftLayoutState. On failure the field keeps its previous value,
     * which is null on first load, so the entry stays hidden.
     */
    private void onRequestRedpackSwitch(){
        StartUpManager.onRequestRedpackSwitch(new VipAPICallback() {
            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                setSendGiftLayoutState();
            }

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                // The data field replaces the stored entity; a null data hides the entry just as a
                // failure would.
                mRedpackSwitchEntity = ((RedpackSwitchEntity)result).data;
                setSendGiftLayoutState();
            }
        });
    }
    /**
     * The entry shows only when the entity exists and switchState is true. For example, a reply
     * with switchState false sets both the layout and its line to GONE.
     */
    final void setSendGiftLayoutState(){
        if (mRedpackSwitchEntity!=null && mRedpackSwitchEntity.switchState){
            findViewById(R.id.sendgift_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.sendgift_line).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.sendgift_layout).setVisibility(View.GONE);
            findViewById(R.id.sendgift_line).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateOrderNumbers();
        ViewUtils.setViewVisibility(findViewById(R.id.img_redtips), VersionManager.getInstance().ISHasManualUpdate(ZdCommonType.EClickType.e_ClickTypeName_SettingUI));
    }

    /**
     * EventBus delivers RefreshRedLayoutUI here and applies the same red-dot check as onResume, so
     * the dot updates without leaving the screen.
     */
    public void onEvent(Events.RefreshRedLayoutUI event){
        ViewUtils.setViewVisibility(findViewById(R.id.img_redtips), VersionManager.getInstance().ISHasManualUpdate(ZdCommonType.EClickType.e_ClickTypeName_SettingUI));
    }
    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{OrderActionConstants.ORDERS_REFRESH_ACTION,
                SessionActionConstants.SESSION_LOGOUT,
                SessionActionConstants.SESSION_LOGIN_SUCCESS,
                SessionActionConstants.SESSION_REGISTER_SUCCESS
        };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (OrderActionConstants.ORDERS_REFRESH_ACTION.equals(action)) {
            updateOrderNumbers();
        } else if (SessionActionConstants.SESSION_LOGIN_SUCCESS.equals(action)) {
            updateLoginState(true, Session.getUserEntity());
            Order.refreshOrder(this);
        } else if (SessionActionConstants.SESSION_LOGOUT.equals(action)) {
            Order.resetOrder();
            updateLoginState(false, null);
            clearOrderNumbers();
        } else if (SessionActionConstants.SESSION_REGISTER_SUCCESS.equals(action)) {
            updateLoginState(true, Session.getUserEntity());
            Order.refreshOrder(this);
        }
    }

    /**
     * Shows the controller's cached counts at once, then asks the server and overwrites them.
     * Nothing happens when logged out or when the panel or controller is null. No failure handler
     * is given, so a failed request leaves the cached numbers.
     */
    private void updateOrderNumbers() {
        if (Session.isLogin()) {
            ZdOrderController controller = (ZdOrderController) OrderCreator.getOrderController();
            if (mOrderPanel != null && controller != null) {
                mOrderPanel.setOrderPrePayNum(controller.getUnPaidNumber());
                mOrderPanel.setOrderPreReceiveNum(controller.getUnReceiverNumber());
                controller.requestOrderCount(new VipAPICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        // A negative count leaves the cached value. For example, with 2 cached
                        // unpaid orders, a reply of -1 keeps 2, while a reply of 0 shows 0.
                        OrderCountEntity.OrderCountModel model = (OrderCountEntity.OrderCountModel) result;
                        if (null != model) {
                            // Any non-negative server count overwrites the cached number shown
                            // above, so a zero reply clears the cached count on screen.
                            if (model.pendingPayCount >= 0) {
                                mOrderPanel.setOrderPrePayNum(model.pendingPayCount);
                            }
                            if (model.shippingCount >= 0) {
                                mOrderPanel.setOrderPreReceiveNum(model.shippingCount);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The null check covers calls made before initView has set the panel.
     */
    private void clearOrderNumbers() {
        if (mOrderPanel != null) {
            mOrderPanel.clearOrderCount();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_bar_back:
                finish();
                break;
            case R.id.app_bar_setting:
                Intent intent = new Intent(UserCenterActivity.this, SettingActivity.class);
                startActivity(intent);
                // A preference flag is stored and the dot hidden only when the dot was visible, so
                // opening settings from here clears it once.
                if (ViewUtils.isVisible(findViewById(R.id.img_redtips))) {
                    SharedPreferenceUtil.put(UserCenterActivity.this, "has_click_setting_ui_53", true);
                    ViewUtils.setViewVisibility(findViewById(R.id.img_redtips), false);
                }
                break;
            case R.id.user_icon_imageView:
            case R.id.user_login_tip:
                Session.startNormalLogin(this, null);
                break;
            case R.id.subscribe_layout:
                Session.startNormalLogin(this, new SessionCallback() {
                    @Override
                    public void callback(UserEntity entity) {
                        if (InternalModuleRegister.getSession().isLogin()) {
                            startActivity(new Intent(UserCenterActivity.this, MyFavorListActivity.class));
                        }
                    }
                });
                break;
            case R.id.wallet_layout:
                Session.startNormalLogin(this, new SessionCallback() {
                    @Override
                    public void callback(UserEntity entity) {
                        if (Session.isLogin()) {
                            Wallet.enterWallet(UserCenterActivity.this);
                        }
                    }
                });
                break;
            case R.id.coupons_layout:
                Session.startNormalLogin(this, new SessionCallback() {
                    @Override
                    public void callback(UserEntity entity) {
                        if (InternalModuleRegister.getSession().isLogin()) {
                            CouponCreator.getCouponFlow().enterCoupon(UserCenterActivity.this);
                        }
                    }
                });
                break;
            case R.id.sendgift_layout:
                // No action unless the switch reply supplied a non-empty url.
                if(mRedpackSwitchEntity != null && !TextUtils.isEmpty(mRedpackSwitchEntity.url))
                    Cordova.startCommonWebActivity(this, mRedpackSwitchEntity.url, "送礼赢红包");
                break;
            case R.id.leavemessage_layout:
                Session.startNormalLogin(this, new SessionCallback() {
                    @Override
                    public void callback(UserEntity entity) {
                        if (InternalModuleRegister.getSession().isLogin()) {
                            startActivity(new Intent(UserCenterActivity.this, FeedbackActivity.class));
                        }
                    }
                });
                break;
            case R.id.customservice_layout:
                Session.startNormalLogin(this, new SessionCallback() {
                    @Override
                    public void callback(UserEntity entity) {
                        if (InternalModuleRegister.getSession().isLogin()) {
                            AcsService.enterAcsService(UserCenterActivity.this);
                        }
                    }
                });
                // This statistics page is recorded on the tap itself, before the login callback,
                // so it is recorded even if login is cancelled.
                page = new CpPage("page_weipintuan_app_service");
                CpPage.enter(page);
                break;
            case R.id.coin_layout:
                Session.startNormalLogin(this, new SessionCallback() {
                    @Override
                    public void callback(UserEntity userEntity) {
                        if (Session.isLogin()) {
                            Point.enterCenter(UserCenterActivity.this);
                        }
                    }
                });
                break;
            case R.id.about_layout:
                Cordova.startCommonWebActivity(this, DomainConfig.ABOUT_JALSALIA_URL, "关于正点购");
                break;
            case R.id.recommendedapp_layout:
                // mContext is inherited from the base class.
                startActivity(new Intent(mContext, RecommendedAppActivity.class));
                break;
            case R.id.logout_btn: {
                // Only the confirm button calls Session.logout; cancel has a null listener and
                // just closes. The screen's own reset runs in onReceiveBroadcast when
                // SESSION_LOGOUT arrives.
                new CustomDialogBuilder(this).text("确认退出吗？")
                        .leftBtn("取消", null).rightBtn("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Session.logout(UserCenterActivity.this, null);
                    }
                }).build().show();
                break;
            }
            case R.id.color_egg:
            case R.id.user_name_tv:
                // Both views feed the same counter, so taps on either add toward onEnough.
                mClickCounter.count();
                break;
        }
    }

    @Override
    public void onEnough() {
        Intent intent = new Intent(mContext, ZdEggsActivity.class);
        startActivity(intent);
    }

    /**
     * The login branch calls getUserName, so it needs a non-null entity. The icon is made
     * unclickable while logged in, so tapping it no longer starts login. The login tip is hidden,
     * which also removes its click target.
     */
    private void updateLoginState(boolean isLogin, UserEntity entity) {
        if (isLogin) {
            mLoginTipTextView.setVisibility(View.GONE);
            mLogoutTextView.setVisibility(View.VISIBLE);
            mUserNameTextView.setVisibility(View.VISIBLE);
            mUserNameTextView.setText(entity.getUserName());
            mUserIconImageView.setClickable(false);
        } else {
            mLoginTipTextView.setVisibility(View.VISIBLE);
            mLogoutTextView.setVisibility(View.GONE);
            mUserNameTextView.setVisibility(View.GONE);
            mUserNameTextView.setText("");
            mUserIconImageView.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mClickCounter != null) {
            mClickCounter.abandon();
        }
        EventBus.getDefault().unregister(this);
    }
}
