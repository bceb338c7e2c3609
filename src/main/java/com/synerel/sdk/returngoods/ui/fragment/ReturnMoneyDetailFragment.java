/*
 * Shows the refund breakdown for the order currently held by the order controller. After the views
 * are bound, initData loads the money format string and starts a request: a canceled order uses
 * the cancel-order refund request, and any other order uses the return-goods detail request. Both
 * callbacks hide the progress indicator and pass the result to shared success and failure
 * handlers. On success the handler stores the ReturnDetail and fills the views; on failure it
 * shows an error and closes the host activity. Amounts go through small helpers that substitute
 * "0" for missing values, and a page-entry statistics event is sent when the launching intent
 * names a source.
 */
package com.synerel.sdk.returngoods.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.entity.OrderStatus;
import com.synerel.sdk.order.model.entity.PayTypeStatus;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.model.entity.CancelOrderReturnDetail;
import com.synerel.sdk.returngoods.model.entity.ReturnDetail;
import com.synerel.sdk.returngoods.ui.view.ReturnStatus;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

/**
 * 退款详情界面
 *
 */
public class ReturnMoneyDetailFragment extends BaseFragment {
    /**
     * 退款detail
     */
    protected ReturnDetail mReturnDetail;
    /**
     * 退款状态
     */
    protected TextView mStatus_TV;
    /**
     * 退回到钱包
     */
    protected TextView mAmountReturnWallet_TV;
    /**
     * 退款总额
     */
    protected TextView mAmountReturnTotal_TV;
    /**
     * 优惠券/礼品卡退回
     */
    protected TextView mAmountReturnGiftCard_TV;
    /**
     * 退款成积分
     **/
    protected TextView mAmountReturnPoint_TV;
    /**
     * 运费虚拟V钱
     **/
    protected TextView mAmountCarriageVMoney_TV;
    /**
     * 其他支付渠道退回
     **/
    protected View mReturnOtherPay_V;
    /**
     * 其他支付渠道退回label
     **/
    protected TextView mReturnOtherPayLabel_TV;
    /**
     * 其他支付渠道退回value
     */
    protected TextView mReturnOtherPayValue_TV;
    /**
     * 退款模板
     */
    protected String mMoneyFormat;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_fragment_return_money;
    }

    @Override
    protected void initView(View content) {
        // Each lookup is cast to the widget type this class writes into; the other-pay container
        // stays a plain View because only its visibility is changed.
        mStatus_TV = (TextView) getViewById(content, R.id.return_money_status);
        mAmountReturnWallet_TV = (TextView) getViewById(content, R.id.return_detail_amount_return_wallet_tv);
        mAmountReturnTotal_TV = (TextView) getViewById(content, R.id.return_detail_amount_value_tv);
        mAmountReturnGiftCard_TV = (TextView) getViewById(content, R.id.return_detail_amount_return_coupon_tv);
        mAmountReturnPoint_TV = (TextView) getViewById(content, R.id.return_detail_amount_return_point_tv);
        mAmountCarriageVMoney_TV = (TextView) getViewById(content, R.id.return_virtual_money_carriage_tv);

        mReturnOtherPay_V = getViewById(content, R.id.return_detail_amount_return_other_layout);
        mReturnOtherPayLabel_TV = (TextView) getViewById(content, R.id.return_detail_other_pay_label);
        mReturnOtherPayValue_TV = (TextView) getViewById(content, R.id.return_detail_amount_return_other_pay_tv);

    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(View content, Bundle savedInstanceState) {
        // The format must be loaded before any response arrives, since formatMoney hands it to
        // String.format, which throws on a null format.
        mMoneyFormat = content.getContext().getString(R.string.cart_money);
        requestReturnDetail();
    }

    /**
     * 请求退货详情
     */
    protected void requestReturnDetail() {
        // The activity is captured once, so both callbacks hide the progress indicator and report
        // errors against the same context.
        final Context context = getActivity();
        Order currentOrder = OrderCreator.getOrderController().getCurrentOrder();
        // With no current order nothing is requested and no progress indicator is shown, so the
        // views keep their layout defaults.
        if (currentOrder != null) {
            CartSupport.showProgress(context);
            // The order's canceled state chooses the request; both branches share identical
            // success and failure handling.
            if (OrderStatus.isCanceled(currentOrder)) {
                // 取消订单退款
                ReturnCreator.getReturnController().requestCancelOrderReturnMoney(new VipAPICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        CartSupport.hideProgress(context);
                        onRequestReturnDetailSuccess(result);
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        CartSupport.hideProgress(context);
                        onRequestReturnDetailFailed(context, error);
                    }
                });
            } else {
                // 退货退款
                ReturnCreator.getReturnController().getReturnDetail(context, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object result) {
                        CartSupport.hideProgress(context);
                        onRequestReturnDetailSuccess(result);
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        CartSupport.hideProgress(context);
                        onRequestReturnDetailFailed(context, error);
                    }
                });
            }
        }
    }

    /**
     * The result is stored in the field before rendering because updateDataToUI reads only
     * mReturnDetail.
     */
    protected void onRequestReturnDetailSuccess(Object result) {
        mReturnDetail = (ReturnDetail) result;

        updateDataToUI();
    }

    /**
     * Shows the API error message and then closes the host activity rather than leaving an
     * unfilled detail screen.
     */
    protected void onRequestReturnDetailFailed(Context context, VipAPIStatus error) {
        CartSupport.showError(context, error.getMessage());

        finish();
    }

    /**
     * 更新UI数据
     */
    protected void updateDataToUI() {
        // Any of three cases is treated as a failed request: a missing detail, a missing amount
        // block, or a status contained in ReturnStatus.Failed.
        if (mReturnDetail == null || mReturnDetail.returnAmount == null
                || ReturnStatus.Failed.contains(mReturnDetail.status)) {
            // request error! toast error.
            CartSupport.showError(BaseApplication.getAppContext(),
                    BaseApplication.getAppContext().getString(R.string.return_detail_request_failed));
            finish();
            return;
        }
        Order order = OrderCreator.getOrderController().getCurrentOrder();
        if (order != null) {
            // Status text depends on payment: card payment or purse-only payment shows the
            // return-to-purse message, while purse plus another channel, or no purse, puts the
            // display pay type into the matching template.
            if (PayTypeStatus.PAY_CARD.is(order.payType) || PayTypeStatus.onlyUsePurse(order)) {
                mStatus_TV.setText(R.string.order_cancel_paidorder_returntopurse_dialog_context);
            } else if (order.isUsePurse()) {
                String format = BaseApplication.getAppContext().getString(R.string.order_cancel_paidorder_usepurse_dialog_context);
                String returnDesc = String.format(format, PayTypeStatus.getDisplayPayType(order));
                mStatus_TV.setText(returnDesc);
            } else {
                String format = BaseApplication.getAppContext().getString(
                        R.string.order_cancel_paidorder_unusepurse_dialog_context);
                String returnDesc = String.format(format, PayTypeStatus.getDisplayPayType(order));
                mStatus_TV.setText(returnDesc);
            }
        } else {
            // Without a current order, the server-supplied status name is shown instead.
            mStatus_TV.setText(mReturnDetail.statusName);
        }
        // A missing total or wallet amount prints as the money format applied to "0", via
        // formatValue.
        mAmountReturnTotal_TV.setText(formatMoney(mReturnDetail.returnAmount.totalMoney));
        mAmountReturnWallet_TV.setText(formatMoney(mReturnDetail.returnAmount.returnSurplus));
        // The coupon amount is reformatted to two decimals by formatValueCompat, while the
        // activity discount is shown as received, with "0" for empty values.
        mAmountReturnGiftCard_TV.setText(mAmountReturnGiftCard_TV.getResources().getString(
                R.string.return_detail_amount_return_coupon_value,
                formatValueCompat(mReturnDetail.returnAmount.couponMoney),
                formatValue(mReturnDetail.returnAmount.activeFavMoney)));
        // The points and carriage lines are written only when the server sends a value; otherwise
        // those views keep their layout text.
        if (!TextUtils.isEmpty(mReturnDetail.returnAmount.returnVirtualMoneyToPoints)) {
            mAmountReturnPoint_TV.setText(formatMoney(mReturnDetail.returnAmount.returnVirtualMoneyToPoints));
        }
        if (!TextUtils.isEmpty(mReturnDetail.returnAmount.returnVirtualMoneyForCarriage)) {
            // The carriage amount goes into its format unchanged, without the "0" substitution the
            // other amounts get.
            mAmountCarriageVMoney_TV.setText(String.format(mAmountCarriageVMoney_TV.getResources().getString(R.string.return_detail_virtual_money_carriage_format),
                    mReturnDetail.returnAmount
                            .returnVirtualMoneyForCarriage));
        }
        // 其他支付渠道退回的金额
        if (mReturnDetail instanceof CancelOrderReturnDetail
                && !TextUtils.isEmpty(((CancelOrderReturnDetail) mReturnDetail).payTypeTips)
                && !TextUtils.isEmpty(mReturnDetail.returnAmount.returnMoney)) {
            // The other-channel row is made visible only for cancel-order details that carry both
            // a pay type tip and a return amount; this method does not hide it again.
            mReturnOtherPay_V.setVisibility(View.VISIBLE);
            mReturnOtherPayLabel_TV.setText(((CancelOrderReturnDetail) mReturnDetail).payTypeTips + ":");
            mReturnOtherPayValue_TV.setText("￥" + mReturnDetail.returnAmount.returnMoney);
        }
    }

    /**
     * Example: "12.50" fills mMoneyFormat with "12.50", while null or "" fills it with "0".
     */
    protected CharSequence formatMoney(String money) {
        return String.format(mMoneyFormat, formatValue(money));
    }

    protected CharSequence formatValue(String text) {
        return TextUtils.isEmpty(text) ? "0" : text;
    }

    /**
     * Parses the text to a double and formats it to two decimals. Null or empty input gives "0",
     * and so does any exception from parsing or formatting, so malformed values fall back instead
     * of throwing.
     */
    protected CharSequence formatValueCompat(String text) {
        String result = "0";
        if (!TextUtils.isEmpty(text)) {
            try {
                result = NumberUtils.format(NumberUtils.getDouble(text), 2);
            } catch (Exception e) {

            }
        }

        return result;
    }


    @Override
    protected String getStatisticsPageName() {
        return "refund_detail";
    }

    @Override
    public void onLeftClicked() {
        checkFinish();
    }

    /**
     * Back navigation routes through this overridable hook; here it only closes the activity.
     */
    protected void checkFinish() {
        finish();
    }

    @Override
    public void finish() {
        // getActivity returns null once the fragment is detached, which can happen before an
        // asynchronous callback reaches finish.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void enterPage() {
        //添加cp埋点
        Order order = OrderCreator.getOrderController().getCurrentOrder();
        String pageId = getStatisticsPageName();
        // An entry event is recorded only when three conditions hold: a current order exists, the
        // page name is non-empty, and the launching intent carries a non-empty "source" extra.
        if (order != null && !TextUtils.isEmpty(pageId)) {
            CpPage page = new CpPage(CpConfig.page_prefix + pageId, true);
            final Intent intent = getActivity().getIntent();
            String pageName = intent.getStringExtra("source");
            if (!TextUtils.isEmpty(pageName)) {
                CpPage.property(page, CpEvent.JsonKeyValuePairToString("refund_detail_source", pageName));
                CpPage.enter(page);
            }
        }
    }
}
