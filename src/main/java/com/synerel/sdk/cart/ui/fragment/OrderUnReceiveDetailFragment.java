/*
 * Shows the detail page of an order awaiting receipt. initData draws any order already held, then
 * requestOrderDetail fetches fresh details. On success, setData redraws the step progress, title
 * bar and action buttons, and requestLogistics then loads the tracking summary into two text
 * views. The progress indicator opened by the detail request stays up through the logistics
 * request, whose callbacks close it. A return-commit broadcast closes the page, and tapping the
 * logistics container opens the logistics view.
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
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.logistics.model.entity.Logistics;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.returngoods.ReturnActionConstants;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.uilib.widget.MultiStepProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * 待收货订单详情页面
 *
 */
public class OrderUnReceiveDetailFragment extends OrderDetailBaseFragment {

    protected Button mReturnBtn;
    protected boolean mReturnApplyFlag;
    protected TextView logistics_info_TV;
    protected TextView logistics_date_TV;
    /**
     * Kept so that setUnReceiveProgress and initListener can find views after initView returns.
     */
    private View rootView;

    @Override
    protected int provideLayoutResId() {
        return R.layout.order_unreceive_detail;
    }

    @Override
    protected void initView(View rootView) {
        this.rootView = rootView;
        super.initView(rootView);
        mReturnBtn = (Button) getViewById(rootView, R.id.return_order_btn);
        logistics_info_TV = (TextView) getViewById(rootView, R.id.logistics_info_tv);
        logistics_date_TV = (TextView) getViewById(rootView, R.id.logistics_date_tv);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Does not call super.initData; the controller is fetched here instead, and setData
        // returns early while mOrder is still null.
        mController = OrderCreator.getOrderController();

        setData();
        // 请求订单详情
        requestOrderDetail(true);
    }

    /**
     * 请求订单详情
     */
    @Override
    protected void requestOrderDetail(final boolean showProgress) {
        final Context context = getActivity();
        // When showProgress is false no indicator is opened, and the early-return and failure
        // paths below skip hiding it as well.
        if (showProgress) {
            CartSupport.showProgress(context);
        }

        // 请求订单详情
        mController.requestOrderDetail(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // 订单详情对象
                mOrder = (Order) data;

                // 页面已关闭时不再更新界面
                if (getActivity() == null || getActivity().isFinishing()) {
                    // The indicator must be closed here because requestLogistics, whose callbacks
                    // would otherwise close it, is not reached on this path.
                    if (showProgress) {
                        CartSupport.hideProgress(context);
                    }
                    return;
                }
                setData();

                // Logistics are requested only after setData, and their callbacks hide the
                // indicator opened above, whether they succeed or fail.
                requestLogistics();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                if (showProgress) {
                    CartSupport.hideProgress(context);
                }
                CartSupport.showError(context, status.getMessage());
                // A failed detail request shows the error message and then closes the page.
                finish();
            }
        });
    }

    /**
     * 请求物流信息
     */
    protected void requestLogistics() {
        // Needs mOrder to be set, since its orderSn keys the request; the only caller is the
        // detail success path, which runs after mOrder is assigned.
        LogisticsCreator.getLogisticsController().requestLogistics(getActivity(), mOrder.orderSn, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(getActivity());
                updataLogistics((Logistics) data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.showError(getActivity(), status.getMessage());
                CartSupport.hideProgress(getActivity());
            }
        });
    }

    /**
     * 更新物流信息
     * @param data
     */
    protected void updataLogistics(Logistics data) {
        // A null result or an empty timeline leaves both text views unchanged; otherwise only the
        // first timeline entry's remark and time are shown.
        if (data == null) {
            return;
        }
        if (data.timeline.isEmpty()) {
            return;
        }
        if (logistics_info_TV != null) {
            logistics_info_TV.setText(data.timeline.get(0).remark);
        }
        if (logistics_date_TV != null) {
            logistics_date_TV.setText(data.timeline.get(0).time);
        }
    }

    /**
     * 广播接收器处理
     *
     * @param action
     * @param intent
     */
    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // Only RETURN_COMMIT, the single action listed in provideBroadcastActions, closes the
        // page.
        if (ReturnActionConstants.RETURN_COMMIT.equals(action)) {
            finish();
        }
    }

    /**
     * 设置待收货订单详情界面数据
     */
    @Override
    protected void setData() {
        super.setData();

        // mOrder.status must be a decimal integer string, since Integer.parseInt below throws
        // NumberFormatException otherwise; the progress, title bar and buttons are then refreshed
        // in that order.
        if (mOrder == null) {
            VSLog.warn("order is null");
            return;
        }

        // 订单状态
        int status = Integer.parseInt(mOrder.status);
        //设置订单进度条
        setUnReceiveProgress(status);

        // 更新顶部标题栏UI
        updateTitlebarUI();

        // 更新订单详情界面UI
        updateUI();
    }

    /**
     * 设置待收货订单进度条
     *
     * @param status
     */
    protected void setUnReceiveProgress(int status) {
        // Maps the numeric status to a step position: 10 or 15 give 1, 20 gives 2, 21 gives 3, 22,
        // 28 or 71 give 4, and 25 gives 5. Any other value above 25 also gives 5, so 30 lands on
        // step 5 while 71 is held at 4 by its explicit case, and a value such as 5 stays at 0.
        int index = 0;
        switch (status) {
            case 10:
            case 15:
                index = 1;
                break;
            case 20:
                index = 2;
                break;
            case 21:
                index = 3;
                break;
            case 22:
            case 28:
            case 71:
                index = 4;
                break;
            case 25:
                index = 5;
                break;
            default:
                if (status > 25) {
                    index = 5;
                }
                break;
        }

        // The step labels come from the order_unreceive_progress string array, whose entries are
        // the steps that index points into.
        MultiStepProgress msp = (MultiStepProgress) rootView.findViewById(R.id.multiStepProgress);
        TextView tv = (TextView) rootView.findViewById(R.id.group_order_message);
        msp.setLineMargin(Utils.dip2px(BaseApplication.getAppContext(), 40));
        String[] array = BaseApplication.getAppContext().getResources().getStringArray(R.array.order_unreceive_progress);
        List<String> steps = new ArrayList<String>();
        for (String element : array) {
            steps.add(element);
        }
        msp.setSteps(steps);
        msp.setPosition(index);
        //团购订单消息提示
        if (mOrder.group != null && mOrder.group.isGroupOrder) {
            // For group orders, step n shows message n-1: index 2 shows msgArray[1], while index 0
            // or an index past the array's end hides the message. Non-group orders leave the
            // message view's visibility untouched.
            String[] msgArray = BaseApplication.getAppContext().getResources().getStringArray(R.array.order_unreceive_progress_message);
            if (index > 0 && index <= msgArray.length) {  //进度为0时不显示消息提示
                tv.setVisibility(View.VISIBLE);
                tv.setText(msgArray[index - 1]);
            } else {
                tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新顶部标题栏UI
     */
    @Override
    protected void updateTitlebarByCancelState(Order order) {

    }

    /**
     * Has no body, so the call from setData changes nothing on the title bar.
     */
    protected void updateTitlebarUI() {
    }

    /**
     * 更新订单详情界面UI
     */
    protected void updateUI() {
        // The branches are checked in order and only the first match applies: returnable orders
        // get the apply-return button, rejected orders get the same button relabelled for refund
        // info, and cancelable orders show the pay panel with the cancel button. Otherwise the pay
        // panel is hidden, but only while the delete button is gone.
        Order order = mOrder;
        // 是否允许申请退货
        if (isOrderReturnable(order)) {
            mReturnBtn.setVisibility(View.VISIBLE);
            mReturnBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doApplyReturn(mOrder);
                }
            });
        } else if (OrderStatus.isRejection(order)) {// 是否为退款订单
            mReturnBtn.setVisibility(View.VISIBLE);
            mReturnBtn.setText(R.string.order_list_action_return_money);
            mReturnBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReturnCreator.getReturnFlow().showReturnMoneyInfo(getActivity(), getRefundStaticsSource(mOrder));
                }
            });

        } else if (OrderStatus.isCancelable(mOrder)) {// 订单是否能取消
        	mRootView.findViewById(R.id.pay_panel).setVisibility(View.VISIBLE);
            cancel_button_TV.setVisibility(View.VISIBLE);
        } else if (order_delete_BTN.getVisibility() == View.GONE) {
        	mRootView.findViewById(R.id.pay_panel).setVisibility(View.GONE);
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{ReturnActionConstants.RETURN_COMMIT};
    }

    @Override
    protected void initListener() {
        super.initListener();

        // Uses the rootView field saved in initView, so initView must run before this.
        rootView.findViewById(R.id.order_logistics_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterLogistics();
            }
        });
    }

    @Override
    protected String getStatisticsPageName() {
        return "order_detail";
    }
}
