/*
 * Shows the screen after an order is paid. It reads the current pay orders and checkout info from
 * the order controller, picks a share layout from the share_coupon switch, and asks the coupon
 * service how many coins the orders earn when enable_point is on. The action button drives a small
 * state machine in mState. States 0 and 1 start a share, and a successful share in state 1
 * requests a coupon and moves to state 2, where the same button opens the coupon list instead. It
 * also reports one statistics event per purchased good, and the back key and both title buttons
 * leave by finishing the activity.
 */
package com.prisavia.jalsalia.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.AppInit;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.api.model.GetVirtualPointEntity;
import com.prisavia.jalsalia.api.model.OrderStateGood;
import com.prisavia.jalsalia.api.service.CouponService;
import com.prisavia.jalsalia.component.switchs.SwitchManager;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.prisavia.jalsalia.ui.control.AdController;
import com.prisavia.jalsalia.ui.control.ZdOrderController;
import com.prisavia.jalsalia.ui.control.ZdShareController;
import com.prisavia.jalsalia.ui.widget.AdLoopView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.checkout.model.CheckoutInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.SimpleProgressDialog;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.point.custom.PointSupport;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.model.CouponItem;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;

import java.util.List;

public class ZdOrderPaySuccessActivity extends BaseWrapperActivity implements View.OnClickListener {

    protected ImageView mPaySuccessIcon;
    protected TextView mPaySuccessTitle;
    protected TextView mPaySuccessTip;
    protected Button mPaySuccessAction;
    protected TextView mCheckOrder;
    protected AdLoopView mLoopView;

    protected TextView mGetCoinCountTitle;
    protected TextView mGetCoinCountTip;

    protected LinearLayout mCoinLayout;

    /**
     * Orders of the current payment, read once in initData. When null or empty, both the coin
     * query and the per-good statistics are skipped.
     */
    private List<Order> mPayOrders;

    /**
     * Checkout info of the current payment. When it is null, the share argument falls back to an
     * empty amount.
     */
    private CheckoutInfo mCheckoutInfo;

    /**
     * 当前页面状态
     * 0=默认，1=分享领券，2=已领到优惠券
     */
    int mState = -1;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only when the context is not an Activity, because starting
     * an activity from a non-activity context needs a new task.
     */
    public static void startMe(Context context) {
        Intent itt = new Intent(context, ZdOrderPaySuccessActivity.class)
                .addFlags(context instanceof Activity?0:Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(itt);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_order_pay_suceed;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPaySuccessIcon = (ImageView) findViewById(R.id.pay_success_icon);
        mPaySuccessTitle  = (TextView) findViewById(R.id.pay_success_title);
        mPaySuccessTip  = (TextView) findViewById(R.id.pay_success_tip);
        mGetCoinCountTitle  = (TextView) findViewById(R.id.get_coin_count_title);
        mPaySuccessAction   = (Button) findViewById(R.id.pay_success_action);
        mPaySuccessAction.setOnClickListener(this);
        mCheckOrder = (TextView) findViewById(R.id.payment_check_order);
        mCheckOrder.setOnClickListener(this);
        mLoopView = (AdLoopView) findViewById(R.id.advert_view);
        mLoopView.setActivity(this);
        mGetCoinCountTip = (TextView) findViewById(R.id.get_coin_count_tip);
        mCoinLayout = (LinearLayout) findViewById(R.id.coin_layout);
    }

    @Override
    protected void initListener() {
        // The coin tip gets its click listener only here; the other two views already got theirs
        // in initView.
        mPaySuccessAction.setOnClickListener(this);
        mCheckOrder.setOnClickListener(this);
        mGetCoinCountTip.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The right title button reads close, and onRightClicked sends it home rather than to the
        // order list.
        getSDKTitleBar().setRight("关闭", null,0);
        new AdController(this, mLoopView, "220").loadAd();
        // Marks entry to the pay-success page for statistics, using the page field inherited from
        // the base activity.
        page = new CpPage("page_weipintuan_pay_success");
        CpPage.enter(page);

        // Both values are cached here, and later code uses these copies rather than asking the
        // controller again.
        mPayOrders = OrderCreator.getOrderController().getCurrentPayOrders();
        mCheckoutInfo = OrderCreator.getOrderController().getCurrentCheckoutInfo();

        if (mCheckoutInfo == null) {
            mPaySuccessAction.setVisibility(View.GONE);
        }
        boolean shareCoupon = SwitchManager.getSwitchState("share_coupon");
        updateView(shareCoupon);
        initOrderStateGoods();
    }

    /**
     * 上报本次支付订单中各商品的统计
     */
    private void initOrderStateGoods() {
        // The controller is cast to ZdOrderController to reach requestOrderStateGoods. The request
        // is sent only when there is at least one pay order.
        ZdOrderController orderController = (ZdOrderController) OrderCreator.getOrderController();
        if(orderController!=null && mPayOrders!=null && !mPayOrders.isEmpty()){
            orderController.requestOrderStateGoods(ZdOrderController.getOrderSns(mPayOrders), new VipAPICallback() {
                @Override
                public void onFailed(VipAPIStatus exception) {
                    super.onFailed(exception);
                }

                @Override
                public void onSuccess(Object data) {
                    super.onSuccess(data);
                    // The result is used only when it is an OrderStateGood whose data list is
                    // non-empty; any other result is ignored without notice.
                    if(data != null && data instanceof OrderStateGood) {
                        OrderStateGood orderStateGood = (OrderStateGood)data;
                        List<OrderStateGood> orderStateEntityList = orderStateGood.data;
                        if(orderStateEntityList!=null && !orderStateEntityList.isEmpty()) {
                            for (OrderStateGood stateGood : orderStateEntityList) {
                                // One event per good. Each carries the same user id and app token,
                                // plus that good's id, name, virtual brand id and name, unit price
                                // and total price.
                                CpEvent.trig("active_weipintuan_order_sale",
                                        new Pair<String, String>("user_id",
                                                UserDataManager.getInstance().getUserInfo().getUserId()),
                                        new Pair<String, String>("imei",
                                                AppInit.getToken(ZDApplication.getAppContext())),
                                        new Pair<String, String>("product_id",
                                                stateGood.getGoodId()),
                                        new Pair<String, String>("product_name",
                                                stateGood.getGoodName()),
                                        new Pair<String, String>("virtual_schedule_id",
                                                stateGood.getVBrandId()),
                                        new Pair<String, String>("virtual_schedule_name",
                                                stateGood.getVBrandName()),
                                        new Pair<String, String>("product_sale_price",
                                                stateGood.getGoodVipPrice()),
                                        new Pair<String, String>("product_sale_totalprice",
                                                stateGood.getGoodTotalPrice()));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets mState to 1 when shareCoupon is true, and to 0 otherwise. Both branches show the same
     * widgets and differ only in icon and texts. The tip stays hidden until a coupon is granted.
     */
    private void updateView(boolean shareCoupon) {
        if (shareCoupon) {
            mState = 1;
            mPaySuccessIcon.setVisibility(View.VISIBLE);
            mPaySuccessTitle.setVisibility(View.VISIBLE);
            mPaySuccessTip.setVisibility(View.GONE);
            mCheckOrder.setVisibility(View.VISIBLE);
            mPaySuccessAction.setVisibility(View.VISIBLE);
            mPaySuccessIcon.setImageResource(R.mipmap.pay_can_get_coupon);
            mPaySuccessTitle.setText("分享【正点购】给好友，可以获得专享\n优惠券哦~");
            mPaySuccessAction.setText("一键领优惠券");
        } else {
            mState = 0;
            mPaySuccessIcon.setVisibility(View.VISIBLE);
            mPaySuccessTitle.setVisibility(View.VISIBLE);
            mPaySuccessTip.setVisibility(View.GONE);
            mCheckOrder.setVisibility(View.VISIBLE);
            mPaySuccessAction.setVisibility(View.VISIBLE);
            mPaySuccessIcon.setImageResource(R.mipmap.pay_success_normal);
            mPaySuccessTitle.setText("哇~您抢到很多优质宝贝，和朋友们分享\n这份喜悦吧~");
            mPaySuccessAction.setText("分享正点购");
        }

        // The coin count is fetched only when enable_point is on and there are orders. getOrderSns
        // joins the order numbers into one request string.
        if (SwitchManager.getSwitchState("enable_point") && mPayOrders != null && mPayOrders.size() != 0) {
            String orderSns = ZdOrderController.getOrderSns(mPayOrders);
            CouponService.getVirtualPointCount(orderSns, new VipAPICallback() {
                @Override
                public void onSuccess(Object result) {
                    super.onSuccess(result);
                    if (result != null) {
                        // The result is cast to a list of GetVirtualPointEntity. For points 2 and
                        // 3 the title reads 本次购物可获得5个正点币哦~, while a total of zero or less leaves
                        // the coin layout as it was.
                        int coinCount = getTotalVirtualCoinCount((List<GetVirtualPointEntity>) result);
                        if (coinCount > 0) {
                            mCoinLayout.setVisibility(View.VISIBLE);
                            mGetCoinCountTitle.setText(String.format("本次购物可获得%s个正点币哦~", coinCount));
                        }
                    }
                }

                @Override
                public void onFailed(VipAPIStatus exception) {
                    super.onFailed(exception);
                    // A failed query hides the coin row.
                    mCoinLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // States 0 and 1 both start a share, and the share callback handles what differs between
        // them. State 2 opens the coupon list. In state -1, before updateView has run, the click
        // does nothing.
        if (v.getId() == R.id.pay_success_action) {
            if (mState == 0) {
                doShare();
            } else if (mState == 1){
                doShare();
            } else if (mState == 2) {
                CpEvent.trig("active_weipintuan_paysuccess_view");
                CouponCreator.getCouponFlow().enterCoupon(this);
            }
        } else if (v.getId() == R.id.payment_check_order) {
            goCheckOrder();
        } else if(v.getId() == R.id.get_coin_count_tip) {
            PointSupport.enterPointHelp(this);
        }
    }

    /**
     * The extra argument is a= followed by the saving total from the checkout info, or just a=
     * when there is no checkout info.
     */
    public void doShare() {
        ZdShareController.startShare(mContext, "YOUR_SHARE_ID", "http://m.shop.example",
                null,
                String.format("a=%s", mCheckoutInfo == null ? "" : mCheckoutInfo.amount.savingGoodsTotal)
                , new IShareListener() {
                    @Override
                    public void onShareCB(int response, int appId, String message) {
                        // Any non-zero response returns here, so the share_success value reported
                        // below is always 0.
                        if (response != 0)
                            return;
                        // 分享平台 id 转为统计用的渠道编号
                        String share_channel = "";
                        // appId 1, 16 and 2 map to channels 1, 2 and 7. Any other appId reports an
                        // empty channel.
                        if (appId == 1) {
                            share_channel = "1";
                        } else if (appId == 16){
                            share_channel = "2";
                        } else if (appId == 2) {
                            share_channel = "7";
                        }
                        // State 0 only reports the share. State 1 reports it under the coupon
                        // event and then requests the coupon. In state 2 a share does nothing
                        // further.
                        if (mState==0) {
                            CpEvent.trig("active_weipintuan_paysuccess_share",
                                    new Pair<String, String>("share_success", String.valueOf(response)),
                                    new Pair<String, String>("share_channel", share_channel));
                        } else if (mState == 1) {
                            CpEvent.trig("active_weipintuan_paysuccess_coupon",
                                    new Pair<String, String>("share_success", String.valueOf(response)),
                                    new Pair<String, String>("share_channel", share_channel));
                            assignCoupon();
                        }
                    }
                });
    }

    /**
     * Shows a progress dialog that both callbacks dismiss, then asks the coupon service for the
     * share coupon of these orders.
     */
    private void assignCoupon() {
        SimpleProgressDialog.show(this);
        CouponService.getShareCoupon(OrderController.getOrderSns(mPayOrders), new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                SimpleProgressDialog.dismiss();
                // Moving to state 2 makes the action button open the coupon list from now on.
                mState = 2;
                CouponItem item = (CouponItem) result;
                String couponName = String.format("恭喜你获得%s!", item.couponName);
                SpannableStringBuilder title = new SpannableStringBuilder(couponName);
                // The prefix 恭喜你获得 is five characters long, so the coupon name spans from index 5
                // to 5 plus its length. For a four-character name that span is [5, 9), and the
                // trailing ! stays unstyled.
                title.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.T1)),
                        5, item.couponName.length() + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                title.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(
                        ZdOrderPaySuccessActivity.this, R.color.C1)),
                        5, item.couponName.length() + 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                mPaySuccessIcon.setImageResource(R.mipmap.pay_get_coupon_success);
                mPaySuccessTitle.setText(title);
                mPaySuccessTip.setVisibility(View.VISIBLE);
                mPaySuccessAction.setText("查看优惠券");
                // Hides the check-order link, but the back key and the left title button still
                // lead to the order list.
                mCheckOrder.setVisibility(View.GONE);

            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                super.onFailed(exception);
                SimpleProgressDialog.dismiss();
                // After a failure mState stays 1, so the next successful share requests the coupon
                // again.
                ToastUtils.showToast(exception.getMessage());
            }
        });
    }

    /**
     * Opens the unreceived order list when a controller exists, and finishes the screen in either
     * case.
     */
    private void goCheckOrder() {
        OrderController orderController = OrderCreator.getOrderController();
        if (orderController != null) {
            orderController.enterOrderUnReceiveList(ZdOrderPaySuccessActivity.this);
        }
        finish();
    }

    private void goHome() {
        CartSupport.goHome(ZdOrderPaySuccessActivity.this);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back leads to the unreceived order list rather than only closing the screen.
        goCheckOrder();
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        goCheckOrder();
    }

    @Override
    public void onRightClicked() {
        super.onRightClicked();
        // The close event is reported before returning home.
        CpEvent.trig("active_weipintuan_paysuccess_close");
        goHome();
    }

    /**
     * Adds up each entry's point, converted with NumberUtils.getInt. A null list and an empty list
     * both give 0, and points 2 and 3 give 5.
     */
    static int getTotalVirtualCoinCount(List<GetVirtualPointEntity> list) {
        int count = 0;
        if (list == null)
            return count;
        for (GetVirtualPointEntity o : list) {
            count += NumberUtils.getInt(o.getPoint());
        }
        return count;
    }
}
