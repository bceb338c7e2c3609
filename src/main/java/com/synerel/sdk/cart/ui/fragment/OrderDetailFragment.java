/*
 * Order detail screen built on OrderDetailBaseFragment. initData first renders whatever order is
 * already held, then requests the detail from the order controller. On success the result replaces
 * mOrder and the screen is redrawn; if a return was applied, a logistics request follows and the
 * progress spinner stays until it answers. setData then sets the return button, logistics button
 * and panel, rebuy view and pintuan progress from the order. A load failure, or a return commit or
 * cancel-return broadcast, closes the screen.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.logistics.model.entity.Logistics;
import com.synerel.sdk.order.OrderActionConstants;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.order.ui.view.OrderRebuyView;
import com.synerel.sdk.returngoods.ReturnActionConstants;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.uilib.widget.MultiStepProgress;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailFragment extends OrderDetailBaseFragment {
    protected View                      order_logistics_BTN;
    protected TextView                  logistics_info_TV;
    protected TextView                  logistics_date_TV;
    protected TextView                  order_return_status_BTN;
    protected OrderRebuyView            rebuy_view;
    /**
     * The pintuan invite and details buttons; updateOrderStatus shows or hides them by
     * groupBuyStatus.
     */
    protected Button mPintuanInvitedBtn,mPintuanOrdersDetailsBtn;
    protected TextView group_order_message_TV;

    protected MultiStepProgress multiStepProgress;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_detail;
    }

    @Override
    protected String[] provideBroadcastActions(){
        // This replaces the base list of actions, so this screen reacts only to a return being
        // committed or cancelled.
        return new String[]{ReturnActionConstants.RETURN_COMMIT,OrderActionConstants.ORDER_CANCEL_RETURN};
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        order_logistics_BTN = rootView.findViewById(R.id.order_logistics_btn);
        order_return_status_BTN = (TextView)rootView.findViewById(R.id.order_return_status_btn);
        rebuy_view = (OrderRebuyView)rootView.findViewById(R.id.rebuy_view);
        // Views fetched with getViewById are null-checked before use in updataLogistics and
        // updateOrderStatus.
        logistics_info_TV = (TextView) getViewById(rootView, R.id.logistics_info_tv);
        logistics_date_TV = (TextView) getViewById(rootView, R.id.logistics_date_tv);
        multiStepProgress = (MultiStepProgress) getViewById(rootView, R.id.multiStepProgress);
        group_order_message_TV = (TextView) getViewById(rootView, R.id.group_order_message);
        mPintuanInvitedBtn = (Button) getViewById(rootView, R.id.pintuan_invite_button);
        mPintuanOrdersDetailsBtn = (Button) getViewById(rootView, R.id.pintuan_details_button);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mController = OrderCreator.getOrderController();
        // setData runs before the request, so it shows the order held before the fetch and
        // finishes the activity if there is none.
        setData();
        CartSupport.showProgress(getActivity());
        requestOrderDetail(true);
        enterCpPage(getStatisticsPageName());
    }

    protected void requestLogistics() {
        // Uses mOrder.orderSn, so it is only called once mOrder holds the loaded order; both
        // callbacks hide the progress left open by requestOrderDetail.
        LogisticsCreator.getLogisticsController().requestLogistics(getActivity(),mOrder.orderSn, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                CartSupport.hideProgress(getActivity());
                updataLogistics((Logistics) result);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                CartSupport.showError(getActivity(),exception.getMessage());
                CartSupport.hideProgress(getActivity());
            }
        });
    }

    protected void updataLogistics(Logistics logistics) {
        // Only the first timeline entry is shown. A null result or an empty timeline leaves both
        // texts unchanged.
        if (logistics!=null && !logistics.timeline.isEmpty()) {
            if (logistics_info_TV != null) {
                logistics_info_TV.setText(logistics.timeline.get(0).remark);
            }
            if(logistics_date_TV!=null){
                logistics_date_TV.setText(logistics.timeline.get(0).time);
            }
        }
    }

    protected void requestOrderDetail(final boolean showProgress) {
        // The context is captured up front, so the progress calls use the same context even if the
        // fragment detaches before the callback.
        final Context context = getActivity();
        if(showProgress){
            CartSupport.showProgress(context);
        }
        mController.requestOrderDetail(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                // mOrder is stored even when the activity is gone; the check below then skips all
                // view work.
                mOrder = (Order) result;
                if (getActivity() == null || getActivity().isFinishing()) {
                    if(showProgress){
                        CartSupport.hideProgress(context);
                    }
                    return;
                }
                setData();
                // When a return was applied, hiding the progress is left to requestLogistics's
                // callbacks; otherwise it is hidden here whatever showProgress was.
                if (OrderStatus.hasOrderApplyedReturn(mOrder)){
                    requestLogistics();
                } else {
                    CartSupport.hideProgress(context);
                }
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                if(showProgress){
                    CartSupport.hideProgress(context);
                }
                CartSupport.showError(context, exception.getMessage());
                // A failed load leaves nothing to show, so the screen is closed after the error.
                finish();
            }
        });
    }

    @Override
    protected String getStatisticsPageName() {
        return "order_detail";
    }

    @Override
    protected void setData() {
        // super.setData runs even when mOrder is null; each update call below needs a non-null
        // order, which the else branch ensures.
        super.setData();
        if(mOrder==null){//如果未获取明细
            ToastUtils.showToast(R.string.order_detail_failed);
            getActivity().finish();
        }else {
            updateUIByReturnStatus(mOrder);
            // Order matters here: updateLogisticsUI runs after this and can hide the logistics
            // button again for orders with an applied return.
            updateUIByLogisticsState(mOrder);
            updateUIOrderRebuy(mOrder);
            updateOrderStatus(mOrder);
            updateLogisticsUI(mOrder);
        }
    }

    protected void updateLogisticsUI(Order order) {
        // For an order with an applied return, the logistics panel replaces the status title and
        // the separate logistics button.
        if (OrderStatus.hasOrderApplyedReturn(order)){
            getViewById(mRootView, R.id.order_logistics_container).setVisibility(View.VISIBLE);
            getViewById(mRootView, R.id.status_title).setVisibility(View.GONE);
            order_logistics_BTN.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        order_logistics_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterLogistics();
            }
        });
        // The panel and the button both open the same logistics screen.
        mRootView.findViewById(R.id.order_logistics_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterLogistics();
            }
        });
    }

    protected void updateUIByLogisticsState(Order order){
        if(isLogisticsOnTheWay(order)){
            order_logistics_BTN.setVisibility(View.VISIBLE);
        }else{
            order_logistics_BTN.setVisibility(View.GONE);
        }
    }

    protected boolean isLogisticsOnTheWay(Order order) {
        // The status string is read as a number and must be strictly between 10 and 97. For
        // example "20" gives true unless the order is a rejection, while "10" and "97" give false.
        return order!=null && NumberUtils.getDouble(order.status) > 10
                && NumberUtils.getDouble(order.status) < 97
                && !OrderStatus.isRejection(order);
    }

    protected void updateUIByReturnStatus(Order order){
        // Checks run in priority order: returnable, then paid and canceled or rejected (refund),
        // then return already applied, else the button is hidden. The rejection test reads mOrder,
        // which is the same object when called from setData.
        if(isOrderReturnable(order)){
            showOrderApplyReturnState();
        }else if((isOrderPaid(order) && OrderStatus.isCanceled(order)) ||
                OrderStatus.isRejection(mOrder)){
            //已经支付且过期可退款  退货申请被驳回可退款
            showOrderReturnMoneyState();
        }else if(hasOrderApplyedReturn(order)){
            //已申请退货
            showOrderReturnInfoState();
        }else {
            hideOrderReturnUI();
        }
    }

    protected void showOrderReturnMoneyState(){
        // The three state methods reuse one button and replace its text and listener, so only the
        // latest state's action fires. Each listener reads mOrder at click time.
        order_return_status_BTN.setVisibility(View.VISIBLE);
        order_return_status_BTN.setText(R.string.order_list_action_return_money);
        order_return_status_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReturnCreator.getReturnFlow().showReturnMoneyInfo(getActivity(),getRefundStaticsSource(mOrder));
            }
        });
    }

    protected void showOrderApplyReturnState(){
        order_return_status_BTN.setVisibility(View.VISIBLE);
        order_return_status_BTN.setText(R.string.return_status_canback);
        order_return_status_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doApplyReturn(mOrder);
            }
        });
    }

    protected void showOrderReturnInfoState(){
        order_return_status_BTN.setVisibility(View.VISIBLE);
        order_return_status_BTN.setText(R.string.return_status_hasback);
        order_return_status_BTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReturnCreator.getReturnFlow().showReturnInfo(getActivity(),getReturngoodsStaticsSource(mOrder));
            }
        });
    }

    protected void hideOrderReturnUI(){
        order_return_status_BTN.setVisibility(View.GONE);
    }

    protected void updateUIOrderRebuy(Order order){
        // setOrder comes before registerClickListener so the listener works on this order. The
        // cancel button is only ever made visible here, never hidden.
        rebuy_view.setOrder(order);
        rebuy_view.registerClickListener();
        if(order.rebuySwitch){
            rebuy_view.setVisibility(View.VISIBLE);
        }else {
            rebuy_view.setVisibility(View.GONE);
        }
        if (OrderStatus.isCancelable(mOrder)) {
            cancel_button_TV.setVisibility(View.VISIBLE);
        }
    }

    protected void onReceiveBroadcast(String action,Intent intent){
        if(ReturnActionConstants.RETURN_COMMIT.equals(action)||
                OrderActionConstants.ORDER_CANCEL_RETURN.equals(action)){
            // A committed or cancelled return makes this detail stale, so the screen closes rather
            // than reloading.
            finish();
        }
    }

    /**
     * Three fixed step labels; updateOrderStatus points at index 1 or 2 of this list.
     */
    protected List<String> createSteps(){
        List<String > steps = new ArrayList<>();
        steps.add("抱团中");
        steps.add("抱团成功");
        steps.add("待发货");
        return steps;
    }

    protected void updateOrderStatus(Order order){
        if(order != null){
            // If any of these views is missing the pintuan and status UI is left untouched;
            // group_order_message_TV is not part of this check.
            if(multiStepProgress ==null || order_status_title_TV==null
                    || mPintuanOrdersDetailsBtn == null || mPintuanInvitedBtn == null){
                return;
            }

            if(order.isPintuan()){
                // groupBuyStatus 2 selects step 1, shows both buttons and fills the message with
                // amountIntoGroup; the 40dp line margin is converted to pixels.
                if(order.group.groupBuyStatus == 2){
                    List<String> steps = createSteps();
                    multiStepProgress.setSteps(steps);
                    multiStepProgress.setPosition(1);
                    multiStepProgress.setLineMargin(Utils.dip2px(BaseApplication.getAppContext(), 40));
                    multiStepProgress.setVisibility(View.VISIBLE);
                    group_order_message_TV.setVisibility(View.VISIBLE);
                    group_order_message_TV.setText(String.format(getString(R.string.order_detail_group_tips_status_ing), String
                            .valueOf(order.group.amountIntoGroup)));
                    order_status_title_TV.setVisibility(View.GONE);
                    mPintuanOrdersDetailsBtn.setVisibility(View.VISIBLE);
                    mPintuanInvitedBtn.setVisibility(View.VISIBLE);
                }else if(order.group.groupBuyStatus == 3){
                    List<String> steps = createSteps();
                    multiStepProgress.setSteps(steps);
                    multiStepProgress.setPosition(2);
                    multiStepProgress.setLineMargin(Utils.dip2px(BaseApplication.getAppContext(), 40));
                    multiStepProgress.setVisibility(View.VISIBLE);
                    group_order_message_TV.setVisibility(View.VISIBLE);
                    group_order_message_TV.setText(R.string.order_detail_group_tips_status_success);
                    order_status_title_TV.setVisibility(View.GONE);
                    mPintuanOrdersDetailsBtn.setVisibility(View.VISIBLE);
                    mPintuanInvitedBtn.setVisibility(View.GONE);
                }else{
                    // Any other groupBuyStatus shows the failed title with its icon above the text
                    // and hides both buttons.
                    multiStepProgress.setVisibility(View.GONE);
                    order_status_title_TV.setVisibility(View.VISIBLE);
                    order_status_title_TV.setText(R.string.order_detail_group_title_failed);
                    order_status_title_TV.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_pintuan_fail), null, null);
                    order_status_title_TV.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.sdk_common_padding));
                    group_order_message_TV.setVisibility(View.VISIBLE);
                    group_order_message_TV.setText(R.string.order_detail_group_tips_status_failed);
                    mPintuanOrdersDetailsBtn.setVisibility(View.GONE);
                    mPintuanInvitedBtn.setVisibility(View.GONE);
                }
            }else{
                // Non-pintuan orders show only the status title; the canceled icon is set only for
                // a canceled order, otherwise the title's drawables are left as they were.
                multiStepProgress.setVisibility(View.GONE);
                group_order_message_TV.setVisibility(View.GONE);
                order_status_title_TV.setVisibility(View.VISIBLE);
                if(order_status_title_TV!=null && isOrderCancel(order)){
                    order_status_title_TV.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_order_canceled), null, null);
                    order_status_title_TV.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.sdk_common_padding));
                }

            }

        }
    }


}
