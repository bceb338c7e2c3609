/*
 * Shows the screen after a payment, built around the order controller's current order, and closes
 * at once when there is none. Group orders fetch group-buy info and set up the invite button;
 * other orders join their order numbers, fetch the points earned and then check whether a coupon
 * can be offered, which switches the screen to a share-for-coupon layout. Every order also loads
 * an ad zone and reports per-line virtual-brand sales analytics. Network callbacks change views
 * directly and share the fields orderSn, orderBi and mGrouponInfo, so views must be bound before
 * any request starts.
 */
package com.jalsalia.vshhc.sdk.pay.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;
import com.synerel.sdk.vippms.VipPMS;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.entity.ShareFastOrderBean;
import com.jalsalia.purchase.shareagent.model.request.ShareFastOrderParam;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.BaseActivity;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.manager.StartUpInfoConfiguration;
import com.jalsalia.vshhc.base.network.networks.AdvertNetworks;
import com.jalsalia.vshhc.base.network.networks.OrdersNetworks;
import com.jalsalia.vshhc.base.network.results.OrderInfo;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;
import com.jalsalia.vshhc.base.utils.ShareUtils;
import com.jalsalia.vshhc.base.utils.Utils;
import com.jalsalia.vshhc.base.widget.adview.PaySuccessWrapper;
import com.jalsalia.vshhc.sale.virtualSaleCp.CacheModel;
import com.jalsalia.vshhc.sale.virtualSaleCp.VirtialSaleCp;
import com.jalsalia.vshhc.sale.virtualSaleCp.VirtualSaleMemory;
import com.jalsalia.vshhc.sdk.pay.manager.PaySuccessManager;
import com.jalsalia.vshhc.sdk.pay.model.response.GrouponInfo;
import com.jalsalia.vshhc.sdk.pay.model.response.GrouponInfoParam;
import com.jalsalia.vshhc.sdk.pay.model.response.PointModel;
import com.jalsalia.vshhc.sdk.pay.model.response.SendCouponModel;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Handles its own clicks: initView and initFastOrdersView register this activity as the listener,
 * and onClick dispatches by view id.
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Current order read once in onCreate; it drives the group check, the order-detail link and
     * the group-buy analytics, and is non-null past the early finish.
     */
    private Order mOrder;
    private TextView mTvDeliverTip, mTvShare;
    /**
     * Comma-joined order numbers built by updateOrder and sent to the points and coupon requests;
     * it stays null on the group path, because updateOrder runs only for orders without a group.
     */
    private String orderSn;
    /**
     * Sum of the points returned by requestPoint; it starts at 0 and is shown only when it is
     * above 0 and the start-up config allows points.
     */
    int orderBi;
    PaySuccessWrapper mAdView;
    TextView mTvBiTip;
    TextView mTvGoHome, mTvInviteFriend;

    /**
     * Group-buy reply stored by requestGrouponInfo; it is null until that reply arrives, and stays
     * null on failure, so the invite and analytics code check it first.
     */
    GrouponInfo mGrouponInfo;

    /**
     * Binds views before any request, because every callback below writes to these TextViews; with
     * no current order it finishes, and the else keeps the rest from running on a closing screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        mOrder = OrderCreator.getOrderController().getCurrentOrder();

        if (null == mOrder) {
            finish();
        } else {
            initView();
            CpPage pageView = new CpPage(CpConfig.page_prefix + "pay_success");
            CpPage.enter(pageView);
            // Runs on every created screen, so the launch flags it keeps count visits across app
            // sessions.
            saveState();

            // Picks one of two chains: group info for group orders, otherwise order numbers,
            // points and then the coupon check.
            if (mOrder.hasGroup()) {
                requestGrouponInfo();
            } else {
                updateOrder();
            }
            requestADData("990");
            cpVirtualBrandInfo();
        }
    }

    /**
     * Every clickable id bound here routes to onClick; the invite button gets its listener later,
     * in initFastOrdersView, so it can only react after a group reply.
     */
    private void initView() {
        mTvShare = (TextView) findViewById(R.id.tv_pay_success_share);
        mTvGoHome = (TextView) findViewById(R.id.tv_pay_success_shopping);
        mAdView = (PaySuccessWrapper) findViewById(R.id.pay_success_ad_view);
        mTvBiTip = (TextView) findViewById(R.id.tv_pay_success_bi_tip);
        mTvDeliverTip = (TextView) findViewById(R.id.good_deliver_tips);
        mTvInviteFriend = (TextView) findViewById(R.id.tv_invite_friend);

        findViewById(R.id.tv_pay_success_shopping).setOnClickListener(this);
        findViewById(R.id.tv_pay_success_check_order).setOnClickListener(this);
        findViewById(R.id.tv_pay_success_compelete).setOnClickListener(this);
        findViewById(R.id.tv_pay_success_share).setOnClickListener(this);
        findViewById(R.id.tv_go_home).setOnClickListener(this);
        findViewById(R.id.tv_pms).setOnClickListener(this);
    }

    /**
     * Chosen by the group reply: with bLast true the group tip is shown and the invite button
     * hidden, otherwise the delivery tip and the invite button are shown. The home buttons are
     * hidden in both cases.
     */
    final void initFastOrdersView(boolean bLast) {
        if (bLast) {
            mTvDeliverTip.setText(R.string.pay_sucess_pintuan);
            mTvInviteFriend.setVisibility(View.GONE);
        } else {
            mTvDeliverTip.setText(R.string.pay_sucess_delivery_tip);
            mTvInviteFriend.setVisibility(View.VISIBLE);
        }
        mTvInviteFriend.setOnClickListener(this);
        mTvGoHome.setVisibility(View.GONE);
        findViewById(R.id.tv_go_home).setVisibility(View.GONE);
    }

    /**
     * Example: pay orders numbered "A", "" and "B" give orderSn "A,B", since empty numbers are
     * skipped. A null or empty pay list falls back to the current order, and orderSn stays null if
     * nothing has a number; the points request is sent either way.
     */
    private void updateOrder() {
        List<Order> list = OrderCreator.getOrderController().getCurrentPayOrders();
        if (list != null && list.size() > 0) {
            // The first number found starts the string because orderSn is still null; each later
            // one is appended after a comma.
            for (int iIndex = 0; iIndex < list.size(); iIndex++) {
                if (!TextUtils.isEmpty(list.get(iIndex).orderSn)) {
                    // join all order numbers, comma separated
                    orderSn = (orderSn == null ? "" : orderSn + ",") + list.get(iIndex).orderSn;
                }
            }
        } else {
            Order order = OrderCreator.getOrderController().getCurrentOrder();
            if (order != null && !TextUtils.isEmpty(order.orderSn)) {
                orderSn = order.orderSn;
            }
        }
        requestPoint();
    }

    /**
     * Adds the numeric point strings to orderBi. For example, points "10" and "5" give 15, and
     * with the config flag on, the tip shows the formatted text with "15". Every path, including
     * failure, shows mTvBiTip and then calls requestCheckCoupon, so the coupon check always
     * follows the points.
     */
    private void requestPoint() {
        PaySuccessManager.requestGetPoint(orderSn, new VipAPICallback() {
            @Override
            public void onSuccess(Object model) {
                super.onSuccess(model);
                if (model != null) {
                    ArrayList<PointModel> itemList = (ArrayList<PointModel>) model;
                    if (itemList.size() > 0) {
                        // The try wraps the whole loop, so a value that fails to parse ends the
                        // summing and keeps the total reached so far.
                        try {
                            for (int i = 0; i < itemList.size(); i++) {
                                if (!TextUtils.isEmpty(itemList.get(i).point)) {
                                    orderBi = orderBi + Integer.parseInt(itemList.get(i).point);
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                        // An empty, zero or hidden points result falls back to the plain success
                        // label rather than hiding the tip.
                        if (StartUpInfoConfiguration.getInstance().isShowVipPoint() && orderBi > 0) {
                            mTvBiTip.setVisibility(View.VISIBLE);
                            mTvBiTip.setText(Html.fromHtml(getString(R.string.order_pay_success_bi_tip2, String.valueOf(orderBi))));
                        } else {
                            mTvBiTip.setVisibility(View.VISIBLE);
                            mTvBiTip.setText(R.string.order_pay_success_label);
                        }
                    } else {
                        mTvBiTip.setVisibility(View.VISIBLE);
                        mTvBiTip.setText(R.string.order_pay_success_label);
                    }
                } else {
                    mTvBiTip.setVisibility(View.VISIBLE);
                    mTvBiTip.setText(R.string.order_pay_success_label);
                }
                requestCheckCoupon();
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);
                mTvBiTip.setVisibility(View.VISIBLE);
                mTvBiTip.setText(R.string.order_pay_success_label);
                requestCheckCoupon();
            }
        });
    }

    /**
     * Three ids share the leave-to-home path; the others open the order, share, open PMS or invite
     * friends to the group.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_pay_success_shopping || i == R.id.tv_go_home || i == R.id.tv_pay_success_compelete) {
            // The rating dialog takes the place of leaving directly from the second success screen
            // on, until the user accepts rating once.
            if (isShowDialog()) {
                showDialog();
            } else {
                PaySupport.goHome(this);
                finish();
            }
        } else if (i == R.id.tv_pay_success_check_order) {
            CpEvent.trig(CpBaseDefine.EVENT_CLICK_PAY_SUCCESS_ORDER);
            if (mOrder != null) {
                // Fully qualified because the imported Order is the entity type; with no order it
                // opens the full order list instead.
                com.synerel.sdk.order.Order.enterOrderDetail(this, mOrder.orderSn);
            } else {
                com.synerel.sdk.order.Order.showOrderAll(this);
            }
        } else if (i == R.id.tv_pay_success_share) {
            doShare();
            CpEvent.trig(CpBaseDefine.EVENT_CLICK_PAY_SUCCESS_SHARE);
        } else if (i == R.id.tv_pms) {
            VipPMS.enterPMS(this);
        } else if (i == R.id.tv_invite_friend) {
            inviteFriend2Shop();
            CpEvent.trig(CpBaseDefine.EVENT_PAY_SUCCESS_PINTUAN_SHARE);
        }
    }

    /**
     * The first visit sets the first flag; every visit after that also sets the second flag, which
     * isShowDialog reads.
     */
    private void saveState() {
        if (SharePreferencesUtil.getBoolean("app_pay_success_first", false)) {
            SharePreferencesUtil.saveBoolean("app_pay_success_second", true);
        } else {
            SharePreferencesUtil.saveBoolean("app_pay_success_first", true);
        }
    }

    /**
     * A non-null reply switches to the coupon-received layout: share, share tip, check-order, home
     * button and points tip are hidden, while the shopping and PMS buttons and the coupon panel
     * are shown. A null reply shows a fixed error, and a failure shows the server message only
     * when one is present.
     */
    private void requestCoupon() {
        PaySuccessManager.requestSendCouponData(orderSn, new VipAPICallback() {
            @Override
            public void onSuccess(Object model) {
                SendCouponModel sendCouponModel = (SendCouponModel) model;
                if (sendCouponModel != null) {
                    findViewById(R.id.tv_pay_success_share).setVisibility(View.GONE);
                    findViewById(R.id.tv_pay_success_share_tip).setVisibility(View.GONE);
                    findViewById(R.id.tv_pay_success_check_order).setVisibility(View.GONE);
                    findViewById(R.id.tv_pay_success_shopping).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_pms).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_go_home).setVisibility(View.GONE);

                    findViewById(R.id.pay_success_coupon_success_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_pay_success_coupon_success_tip).setVisibility(View.VISIBLE);
                    mTvBiTip.setVisibility(View.GONE);

                    if (sendCouponModel.couponName != null) {
                        ((TextView) findViewById(R.id.tv_pay_success_coupon_success_money)).setText(sendCouponModel.couponName);
                    }
                } else {
                    FLowerSupport.showError(PaySuccessActivity.this, "获得优惠券失败");
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                if (null != error && !TextUtils.isEmpty(error.getMessage())) {
                    FLowerSupport.showError(PaySuccessActivity.this, error.getMessage());
                }
            }
        });
    }

    /**
     * Called only from requestPoint's callbacks. The layout switches only when the reply equals
     * the string "true"; any other reply leaves the screen unchanged.
     */
    final void requestCheckCoupon() {
        PaySuccessManager.requestHasCouponData(orderSn, new VipAPICallback() {
            @Override
            public void onSuccess(Object model) {
                if (model != null && model.equals("true")) {
                    initCouponView();
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                if (null != error && !TextUtils.isEmpty(error.getMessage())) {
                    FLowerSupport.showError(PaySuccessActivity.this, error.getMessage());
                }
            }
        });
    }

    /**
     * Runs after requestPoint has already set the tip, so it overrides that text: it uses the
     * other points string when points exist and hides the tip otherwise.
     */
    final void initCouponView() {
        mTvGoHome.setVisibility(View.GONE);
        mTvShare.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_pay_success_share_tip).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_go_home).setVisibility(View.GONE);
        findViewById(R.id.tv_pay_success_share).setVisibility(View.VISIBLE);

        if (StartUpInfoConfiguration.getInstance().isShowVipPoint() && orderBi > 0) {
            mTvBiTip.setVisibility(View.VISIBLE);
            mTvBiTip.setText(Html.fromHtml(getString(R.string.order_pay_success_bi_tip, String.valueOf(orderBi))));
        } else {
            mTvBiTip.setVisibility(View.GONE);
        }
    }

    /**
     * The left button leaves to home and closes this screen. The right button stores the rated
     * flag, which makes isShowDialog false from then on, and opens rating without closing this
     * screen.
     */
    private void showDialog() {
        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this);
        dialogBuilder.text(getString(R.string.give_good_message)).leftBtn(R.string.give_good_message_fail, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                PaySupport.goHome(PaySuccessActivity.this);
                finish();
            }
        }).rightBtn(R.string.give_good_message_success, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharePreferencesUtil.saveBoolean("app_pay_success_comment_success", true);
                Utils.comment(PaySuccessActivity.this);
            }
        }).build().show();
    }

    /**
     * A coupon is requested in two ways. For appId 1 it is requested as soon as that target is
     * chosen. For every other app it is requested only when the share callback reports response 0.
     */
    private void doShare() {
        ShareUtils.startShare(this, "YOUR_SHARE_ID", null, null, null, ShareUtils.getDefaultImgPath(this), "http://download.example/public/download/", new IShareListener() {
            @Override
            public void onShareCB(int response, int appId, String info) {
                switch (response) {
                    case 0:
                        if (appId != 1) {
                            requestCoupon();
                        }
                        break;
                }
            }

            @Override
            public void onClickChoose(int appId) {
                if (appId == 1) {
                    requestCoupon();
                }
            }
        });
    }

    /**
     * Builds the request from the session's token and secret, the order's group id and the cart
     * warehouse.
     */
    private void requestGrouponInfo() {
        GrouponInfoParam param = new GrouponInfoParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().userToken;
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().userSecret;
        param.grouponId = mOrder.group.grouponId;
        param.warehouse = CartSupport.getWarehouse(this);

        PaySuccessManager.requestGrouponInfo(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object model) {
                mGrouponInfo = (GrouponInfo) model;
                // A null reply, or one that is not a group order, hides both the invite and home
                // buttons, as the failure path does.
                if (mGrouponInfo != null && mGrouponInfo.isGroupOrder) {
                    initFastOrdersView(mGrouponInfo.isGroupLast);
                } else {
                    mTvInviteFriend.setVisibility(View.GONE);
                    mTvGoHome.setVisibility(View.GONE);
                }
                // Runs even when the reply is null; cpPintuanInfo checks that itself.
                cpPintuanInfo();
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                mTvInviteFriend.setVisibility(View.GONE);
                mTvGoHome.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does nothing before a group reply has been stored. The group's share id is used as the share
     * scene, and its group id is passed as "grouponId=<id>", so id 123 gives "grouponId=123".
     */
    private void inviteFriend2Shop() {
        if (mGrouponInfo != null) {
            final String shareId = mGrouponInfo.shareId;
            ShareFastOrderParam param = new ShareFastOrderParam();
            param.userToken = InternalModuleRegister.getSession().getUserEntity().userToken;
            param.userSecret = InternalModuleRegister.getSession().getUserEntity().userSecret;
            param.sceneSession = shareId;
            final String params = "grouponId=" + mGrouponInfo.grouponId;
            try {
                param.params = URLDecoder.decode(params);
            } catch (Exception e) {
            }

            // The share sheet opens only when the server returns a non-empty list; its result
            // callbacks and a failed fetch are ignored.
            ShareAgentCreator.getShareManager().getFastOrderShareInfo(param, new VipAPICallback() {
                @Override
                public void onSuccess(Object SuccessModel) {
                    final List<ShareFastOrderBean> shareList = (List<ShareFastOrderBean>) SuccessModel;
                    if (shareList != null && !shareList.isEmpty()) {
                        ShareAgentCreator.getShareController().startShare(PaySuccessActivity.this, shareId, shareList, ShareUtils.getDefaultImgPath(PaySuccessActivity.this), null, new IShareListener() {
                            @Override
                            public void onShareCB(int response, int appId, String info) {
                            }

                            @Override
                            public void onClickChoose(int appId) {
                            }
                        });
                    }
                }

                @Override
                public void onFailed(VipAPIStatus error) {

                }
            });
        }
    }

    /**
     * True from the second success visit on, until the rating dialog's accept button has been
     * pressed.
     */
    private boolean isShowDialog() {
        return SharePreferencesUtil.getBoolean("app_pay_success_second", false) && !SharePreferencesUtil.getBoolean("app_pay_success_comment_success", false);
    }

    /**
     * Hands the list to the ad view only when the reply is non-null; failures fall back to the
     * callback's default handling.
     */
    public void requestADData(String zoneId) {
        AdvertNetworks.getAd(zoneId, new VipAPICallback() {
            @Override
            public void onSuccess(Object model) {
                super.onSuccess(model);
                if (model != null) {
                    mAdView.setADDateItems(PaySuccessActivity.this, (ArrayList) model);
                }
            }
        });
    }

    /**
     * 虚拟销售埋点信息
     */
    private void cpVirtualBrandInfo() {
        // Reads the current order again instead of mOrder and reports only for a logged-in user
        // whose order has a number.
        Order currentOrder = OrderCreator.getOrderController().getCurrentOrder();
        if (currentOrder != null) {
            final String orderSn = currentOrder.orderSn;
            if (Session.isLogin() && !TextUtils.isEmpty(orderSn)) {
                OrdersNetworks.getOrderDetailByOrdersn(orderSn, new VipAPICallback() {
                    @Override
                    public void onSuccess(final Object data) {
                        // The list is processed on a pool thread; each event is then posted back
                        // through the application handler.
                        ThreadPoolUtil.execute(new ProvityRunnable() {
                            @Override
                            public void job() {
                                try {
                                    VirtualSaleMemory memery = FlowerApplication.getFlowerApplication().getVirtualSaleMemory();
                                    if (data != null && data instanceof ArrayList<?>) {
                                        ArrayList<OrderInfo> orderInfos = (ArrayList<OrderInfo>) data;
                                        long delay = 0L;
                                        long interval = 500L;
                                        for (OrderInfo orderInfo : orderInfos) {
                                            if (orderInfo != null) {
                                                final VirtialSaleCp virtialSaleCp = new VirtialSaleCp();
                                                virtialSaleCp.virtualBrandId = orderInfo.virtualBrandId;
                                                virtialSaleCp.virtualBrandName = orderInfo.virtualBrandName;
                                                virtialSaleCp.realBrandId = orderInfo.realBrandId;
                                                virtialSaleCp.realBrandName = orderInfo.realBrandName;
                                                virtialSaleCp.price = orderInfo.price;
                                                virtialSaleCp.payTotal = orderInfo.payTotal;
                                                virtialSaleCp.productId = orderInfo.productId;
                                                virtialSaleCp.sizeId = orderInfo.sizeId;

                                                // Cached source data for a size fills the type
                                                // field. Type 1 adds the home-page source and two
                                                // category names, while other types add the list
                                                // name instead. A size with no cache entry is
                                                // reported with type "0" and no source fields.
                                                if (memery.contains(orderInfo.sizeId)) {
                                                    CacheModel cacheModel = memery.getCp(virtialSaleCp.sizeId);
                                                    if (cacheModel != null) {
                                                        virtialSaleCp.leixing_id = String.valueOf(cacheModel.gType);
                                                        if (cacheModel.gType == 1) {
                                                            virtialSaleCp.shouyelaiyuan = String.valueOf(cacheModel.cType);
                                                            virtialSaleCp.yijifenleimingcheng = cacheModel.categoryOneName;
                                                            virtialSaleCp.sanjifenleimingcheng = cacheModel.categoryThreeName;
                                                        } else {
                                                            virtialSaleCp.shouyelaiyuan = null;
                                                            virtialSaleCp.yijifenleimingcheng = null;
                                                            virtialSaleCp.sanjifenleimingcheng = null;
                                                            virtialSaleCp.liebiaomingcheng = cacheModel.liebiaomingcheng;
                                                        }
                                                    }
                                                } else {
                                                    virtialSaleCp.leixing_id = String.valueOf(0);
                                                    virtialSaleCp.shouyelaiyuan = null;
                                                    virtialSaleCp.yijifenleimingcheng = null;
                                                    virtialSaleCp.sanjifenleimingcheng = null;
                                                    virtialSaleCp.liebiaomingcheng = null;
                                                }

                                                // Events are staggered 500 ms apart: the first order
                                                // line fires at 0 ms, the second at 500 ms and the
                                                // third at 1000 ms.
                                                FlowerApplication.getHandler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        CpEvent.trig(CpBaseDefine.EVENT_XUNIDANGQI_XIAOSHOU, new Gson().toJson(virtialSaleCp));
                                                    }
                                                }, delay);
                                                delay += interval;
                                            }
                                        }

                                        // 清理数据，以便下次统计
                                        for (OrderInfo orderInfo : orderInfos) {
                                            if (memery.contains(orderInfo.sizeId)) {
                                                memery.remove(orderInfo.sizeId);
                                            }
                                        }
                                    }
                                    // Checked even when the reply was not a list, so with 100 or
                                    // more cached entries left, for example from unpaid items, the
                                    // whole cache is cleared.
                                    if (memery.size() >= 100) {
                                        memery.clear();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Needs the group reply and at least one product; only the first product's name is reported.
     * The TreeMap orders keys as goodsname, grouponId, isGroupLast, isGroupOwner, time and userId.
     */
    final void cpPintuanInfo() {
        if (mGrouponInfo != null && mOrder != null && mOrder.productList != null && mOrder.productList.size() > 0) {
            SizeInfo sizeInfo = mOrder.productList.get(0);
            if (sizeInfo != null && sizeInfo.productInfo != null) {
                String userId = InternalModuleRegister.getSession().getUserEntity().getUserId();
                String grouponId = mGrouponInfo.grouponId;
                // An isGroupOwner value of 1 becomes "1", and any other value becomes "0".
                String isOwner = (mGrouponInfo.isGroupOwner == 1) ? "1" : "0";
                String isLast = mGrouponInfo.isGroupLast ? "1" : "0";
                long now = System.currentTimeMillis();
                String time;
                try {
                    // Falls back to raw epoch milliseconds when formatting throws, so the time
                    // field is never left unset.
                    time = com.synerel.sdk.base.utils.Utils.formatDate(now, "yyyy年MM月dd日HH时mm分ss秒");
                } catch (Exception e) {
                    time = String.valueOf(now);
                }
                String name = sizeInfo.productInfo.name;

                Map<String, String> params = new TreeMap<String, String>();
                params.put("userId", userId);
                params.put("grouponId", grouponId);
                params.put("isGroupOwner", isOwner);
                params.put("isGroupLast", isLast);
                params.put("time", time);
                params.put("goodsname", name);
                CpEvent.trig(CpBaseDefine.EVENT_PAY_PINTUAN_SUCCESS, CpEvent.JsonMapToString(params));
            }
        }
    }
}
