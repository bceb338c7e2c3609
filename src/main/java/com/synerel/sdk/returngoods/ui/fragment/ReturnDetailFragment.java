/*
 * Shows the details of one return request: its status and progress flow, the return and pickup
 * addresses, refund amounts, the returned products and an optional cancel action. initView binds
 * the views once. initData then renders whatever mReturnDetail holds, which is null at first, so
 * the dependent sections hide, and starts the detail request. On success the result is stored in
 * mReturnDetail, mProductDatas (the list shared with the RecyclerView adapter) is refilled, and
 * updateDataToUI redraws every section from that one field. A failed load shows the error and
 * closes the host activity, as does a successful cancel.
 */
package com.synerel.sdk.returngoods.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.model.entity.cart.ReturnProduct;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.returngoods.Return;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.model.entity.ReturnAddress;
import com.synerel.sdk.returngoods.model.entity.ReturnAmount;
import com.synerel.sdk.returngoods.model.entity.ReturnDetail;
import com.synerel.sdk.returngoods.ui.adapter.ReturnGoodsRecyclerViewAdapter;
import com.synerel.sdk.returngoods.ui.adapter.ReturnStatusProgressAdapter;
import com.synerel.sdk.returngoods.ui.view.ReturnStatus;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

import java.util.ArrayList;
import java.util.List;

public class ReturnDetailFragment extends BaseFragment {
    /**
     * The loaded return, read by every update method. It stays null until the request or the debug
     * sample arrives, and each section hides or is left untouched while it is null.
     */
    protected ReturnDetail mReturnDetail;

    protected View mStatus_Layout;
    protected View mStatusMain_Layout;
    protected View mStatusFlow_Layout;

    protected View mSubmittedStatus_V;
    protected View mCheckedStatus_V;
    protected View mReturnedStatus_V;
    protected View mRefundStatus_V;
    protected View mFailedStatus_V;

    protected TextView mSubmittedStatus_Des;
    protected TextView mCheckedStatus_Des;

    protected View mAddress_Layout;

    protected TextView mAddressConsignee_TV;
    protected TextView mAddressArea_TV;
    protected TextView mAddressPostcode_TV;
    protected TextView mAddressPhone_TV;

    protected View mAddressDelivery_Layout;
    protected TextView mAddressDeliveryConsignee_TV;
    protected TextView mAddressDeliveryArea_TV;
    protected TextView mAddressDeliveryPhone_TV;
    protected TextView mAddressDeliveryFetchTime_TV;

    protected View mAmount_Layout;
    protected TextView mAmountReturnTotal_TV;
    protected TextView mAmountReturnWallet_TV;
    protected TextView mAmountReturnGiftCard_TV;
    protected TextView mAmountReturnPoint_TV;
    protected TextView mAmountCarriageVMoney_TV;

    protected View mVmoneyReturnContainer;

    protected View mReturnCancel_V;

    /**
     * Pattern read from R.string.cart_money in initView, filled by formatMoney with a single
     * value; formatMoney can only run after initView has set it.
     */
    protected String mMoneyFormat;

    protected ReturnGoodsRecyclerViewAdapter mAdapter;
    /**
     * This same list instance is handed to the adapter in initView, so it is cleared and refilled
     * in place rather than replaced; notifyDataSetChanged can only show new rows if the adapter
     * still holds it.
     */
    protected List<ReturnProduct> mProductDatas = new ArrayList<>();
    private RecyclerView mRecyclerView;

    private TextView mPayMoney_TV;
    private TextView mSaveMoney_TV;

    @Override
    protected String getStatisticsPageName() {
        // enterPage builds the statistics page id from this name and skips the page event entirely
        // if it is empty.
        return "returngoods_detail";
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_fragment_return_detail;
    }

    @Override
    protected void initView(final View rootView) {
        // Each section's children are bound only when the section itself exists in the inflated
        // layout, and the update methods check the same section field for null before touching
        // those children.
        mStatus_Layout = rootView.findViewById(R.id.return_detail_status_layout);
        if (mStatus_Layout != null) {
            mStatusMain_Layout = mStatus_Layout.findViewById(R.id.return_detail_status_main_layout);
            mStatusFlow_Layout = mStatus_Layout.findViewById(R.id.return_detail_status_flow_layout);

            mSubmittedStatus_V = mStatus_Layout.findViewById(R.id.return_detail_status_submitted_layout);
            mCheckedStatus_V = mStatus_Layout.findViewById(R.id.return_detail_status_checked_layout);
            mReturnedStatus_V = mStatus_Layout.findViewById(R.id.return_detail_status_returned_layout);
            mRefundStatus_V = mStatus_Layout.findViewById(R.id.return_detail_status_refund_layout);
            mFailedStatus_V = mStatus_Layout.findViewById(R.id.return_detail_status_failed_layout);

            mSubmittedStatus_Des = (TextView) mStatus_Layout
                    .findViewById(R.id.return_detail_status_submitted_des);
            mCheckedStatus_Des = (TextView) mStatus_Layout
                    .findViewById(R.id.return_detail_status_checked_des);
        }
        mAddress_Layout = rootView.findViewById(R.id.return_detail_address_layout);
        if (mAddress_Layout != null) {
            mAddressConsignee_TV = (TextView) mAddress_Layout
                    .findViewById(R.id.return_detail_address_consignee_tv);
            mAddressArea_TV = (TextView) mAddress_Layout
                    .findViewById(R.id.return_detail_address_area_tv);
            mAddressPostcode_TV = (TextView) mAddress_Layout
                    .findViewById(R.id.return_detail_address_post_tv);
            mAddressPhone_TV = (TextView) mAddress_Layout
                    .findViewById(R.id.return_detail_address_phone_tv);
        }
        mAddressDelivery_Layout = rootView.findViewById(R.id.return_delivery_detail_address_layout);
        if (mAddressDelivery_Layout != null) {
            mAddressDeliveryConsignee_TV = (TextView) mAddressDelivery_Layout
            .findViewById(R.id.return_delivery_detail_address_consignee_tv);
            mAddressDeliveryArea_TV = (TextView) mAddressDelivery_Layout
            .findViewById(R.id.return_delivery_detail_address_area_tv);
            mAddressDeliveryPhone_TV = (TextView) mAddressDelivery_Layout
            .findViewById(R.id.return_delivery_detail_address_phone_tv);
            mAddressDeliveryFetchTime_TV = (TextView) mAddressDelivery_Layout
                .findViewById(R.id.return_delivery_detail_time_tv);
        }
        mAmount_Layout = rootView.findViewById(R.id.return_detail_amount_layout);
        if (mAmount_Layout != null) {
            mAmountReturnTotal_TV = (TextView) mAmount_Layout
                    .findViewById(R.id.return_detail_amount_value_tv);
            mAmountReturnWallet_TV = (TextView) mAmount_Layout
                    .findViewById(R.id.return_detail_amount_return_wallet_tv);
            mAmountReturnGiftCard_TV = (TextView) mAmount_Layout
                    .findViewById(R.id.return_detail_amount_return_coupon_tv);
            mAmountReturnPoint_TV = (TextView) mAmount_Layout
                    .findViewById(R.id.return_detail_amount_return_point_tv);
        }

        // Unlike the sections above, this container and the cancel layout are used without a null
        // check, so the layout must contain both.
        mVmoneyReturnContainer = rootView.findViewById(R.id.vmoney_return_detail_container);
        mAmountCarriageVMoney_TV = (TextView) mVmoneyReturnContainer.findViewById(
                R.id.return_virtual_money_carriage_tv);

        mReturnCancel_V = rootView.findViewById(R.id.return_cancel_layout);
        // Starts hidden; updateCancelLayout only ever makes it visible, so once shown it stays
        // visible for the life of the view.
        mReturnCancel_V.setVisibility(View.GONE);

        mMoneyFormat = rootView.getContext().getString(R.string.cart_money);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.aslv_product_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter renders mProductDatas directly, so updateProductLayout only has to notify it
        // after the list changes.
        mAdapter = new ReturnGoodsRecyclerViewAdapter(getActivity(), mProductDatas);
        mRecyclerView.setAdapter(mAdapter);

        mPayMoney_TV = (TextView) rootView.findViewById(R.id.product_pay_money);
        mSaveMoney_TV = (TextView) rootView.findViewById(R.id.product_save_money);
    }

    @Override
    protected void initListener() {
        // The summary icon opens the return explanation supplied by the return flow.
        mRootView.findViewById(R.id.return_summery_iv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ReturnCreator.getReturnFlow().showReturnExplain(getActivity());
            }
        });

        if (mVmoneyReturnContainer != null) {
            mVmoneyReturnContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Shows a fixed explanatory text with a single middle button that has no click
                    // handler.
                    new CustomDialogBuilder(getActivity()).text(
                            "退款时，花海仓会发放花生米，补贴您寄回退货商品所支付的运费").midBtn("知道了", null)
                            .build().show();
                }
            });
        }
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // This first render runs with mReturnDetail still null, so the sections that depend on it
        // hide until the request result triggers a second render.
        updateDataToUI();
        requestReturnDetail();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Shows the progress indicator, then either fills sample data synchronously when Return.DEBUG
     * is set (initTestData hides the indicator) or calls the controller. Both controller callbacks
     * hide the indicator before handing over, so it is dismissed on either outcome.
     */
    protected void requestReturnDetail() {
        final Context context = getActivity();
        CartSupport.showProgress(context);
        if (Return.DEBUG) {
            initTestData();
        } else {
            ReturnCreator.getReturnController().getReturnDetail(context,
                    new VipAPICallback() {
                        @Override
                        public void onSuccess(Object bean) {
                            CartSupport.hideProgress(context);
                            onRequestReturnDetailSuccess(context, bean);
                        }

                        @Override
                        public void onFailed(VipAPIStatus error) {
                            CartSupport.hideProgress(context);
                            onRequestReturnDetailFailed(context, error);
                        }
                    });
        }
    }

    /**
     * The payload must be a non-null ReturnDetail, because it is cast and dereferenced directly. A
     * null productList leaves the product list empty instead of keeping the previous rows.
     */
    protected void onRequestReturnDetailSuccess(Context context, Object data) {
        mReturnDetail = (ReturnDetail) data;
        mProductDatas.clear();
        if (mReturnDetail.productList != null) {
            mProductDatas.addAll(mReturnDetail.productList);
        }
        updateDataToUI();
    }

    protected void onRequestReturnDetailFailed(Context context,
            VipAPIStatus error) {
        // Shows the error message, then closes the host activity through finish, so a failed load
        // never leaves an empty screen open.
        CartSupport.showError(context, error.getMessage());
        finish();
    }

    /**
     * Each step reads mReturnDetail on its own and none depends on another's result, so the
     * sections can be redrawn in any order; calling this again is how every change reaches the
     * screen.
     */
    protected void updateDataToUI() {
        updateStatusLayout();
        updateAddressLayout();
        updateAddressDeliveryLayout();
        updateAmountLayout();
        updateCancelLayout();
        updateProductLayout();
    }

    /**
     * Refreshes the product rows and fills the save and pay labels through formatValueCompat,
     * which falls back to "0" for an empty or unparsable amount.
     */
    protected void updateProductLayout() {
        if (mReturnDetail != null) {
            mAdapter.notifyDataSetChanged();
            mSaveMoney_TV.setText(mSaveMoney_TV.getResources().getString(R.string.return_detail_save_money, formatValueCompat(mReturnDetail.saveMoney)));
            mPayMoney_TV.setText(mPayMoney_TV.getResources().getString(R.string.return_detail_pay_money, formatValueCompat(mReturnDetail.payMoney)));
        }
    }

    /**
     * The cancel entry appears only when the detail reports canCancel. Each qualifying update sets
     * a new click listener, which replaces the previous one.
     */
    protected void updateCancelLayout() {
        if (mReturnCancel_V != null && mReturnDetail != null
                && mReturnDetail.canCancel) {
            mReturnCancel_V.setVisibility(View.VISIBLE);
            mReturnCancel_V.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelReturnRequest();
                }
            });
        }
    }

    /**
     * Logs the cancel tap, then asks for confirmation. The left button only logs the "no" event.
     * The right button logs "yes", shows progress and calls requestCancelReturn; on success it
     * hides progress and leaves through checkFinish, and on failure it hides progress and shows
     * the error while keeping the screen open.
     */
    protected void cancelReturnRequest() {
        // cp
        CpEvent.trig(CpConfig.event_prefix + "returngoods_cancelreturn");
        CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
        dialog.text(BaseApplication.getAppContext().getString(
                R.string.order_action_dialog_cancel_return_msg));
        dialog.leftBtn(BaseApplication.getAppContext().getString(
                R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cp
                CpEvent.trig(CpConfig.event_prefix
                        + "returngoods_cancelreturn_no");
            }
        });
        dialog.rightBtn(getActivity().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // cp
                CpEvent.trig(CpConfig.event_prefix
                        + "returngoods_cancelreturn_yes");
                CartSupport.showProgress(getActivity());
                ReturnCreator.getReturnController().requestCancelReturn(
                        new VipAPICallback() {
                            @Override
                            public void onSuccess(Object result) {
                                super.onSuccess(result);
                                CartSupport.hideProgress(getActivity());
                                // checkFinish is the shared exit hook, so a subclass that
                                // overrides it changes both this post-cancel exit and the
                                // left-button exit.
                                checkFinish();
                            }

                            @Override
                            public void onFailed(VipAPIStatus error) {
                                CartSupport.hideProgress(getActivity());
                                CartSupport.showError(getActivity(),
                                        error.getMessage());
                            }
                        });
            }
        }).build().show();
    }

    /**
     * Hides the whole block first; it becomes visible again only through a show*State method, and
     * those run only when there is both a detail and a returnAddress. All sub-views are reset to
     * hidden so that only the current status's pieces remain, and a status matching no case leaves
     * the whole block hidden.
     */
    protected void updateStatusLayout() {
        if (mStatus_Layout != null) {
            mStatus_Layout.setVisibility(View.GONE);
            if (mReturnDetail != null && mReturnDetail.returnAddress != null) {
                mStatusMain_Layout.setVisibility(View.GONE);
                mStatusFlow_Layout.setVisibility(View.GONE);

                mRefundStatus_V.setVisibility(View.GONE);
                mFailedStatus_V.setVisibility(View.GONE);

                mSubmittedStatus_V.setVisibility(View.GONE);
                mCheckedStatus_V.setVisibility(View.GONE);
                mReturnedStatus_V.setVisibility(View.GONE);

                // Maps the raw status string from the detail to a ReturnStatus value, which
                // selects exactly one of the show methods below.
                ReturnStatus states = ReturnStatus.transfer(mReturnDetail.status);
                switch (states) {
                    case Submited:
                        showSubmittedState(states);
                        break;
                    case Checked:
                        showCheckedState(states);
                        break;
                    case GoodsReturned:
                        showGoodsReturnedtate(states);
                        break;
                    case Refunded:
                        showRefundedtate(states);
                        break;
                    case Failed:
                        showFailedState(states);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Reveals the main layout and the submitted view, then the flow at one step past the status's
     * progress. When returnWay is 2 (the same condition that shows the delivery address section),
     * the description is set from HTML. If parsing throws, the plain compat string is used
     * instead. The isAdded check keeps getActivity usable here.
     */
    protected void showSubmittedState(ReturnStatus states) {
        mStatus_Layout.setVisibility(View.VISIBLE);
        mStatusMain_Layout.setVisibility(View.VISIBLE);
        mSubmittedStatus_V.setVisibility(View.VISIBLE);
        // The flow step is offset by one; for example, a getProgress of 1 draws the flow at step
        // 2.
        updateFlowByStatus(states.getProgress() + 1);
        if (isAdded() && mReturnDetail != null && mReturnDetail.returnAddress != null
                                                && mReturnDetail.returnAddress.returnWay == 2) {
            try {
                mSubmittedStatus_Des.setText(Html.fromHtml(getActivity().getResources().getString(R.string.return_detail_submitted_delivery_desc)));
            } catch (Exception e) {
                mSubmittedStatus_Des.setText(getActivity().getResources().getString(R.string.return_detail_submitted_delivery_desc_compat));
            }
        }
    }


    /**
     * Same pattern as the submitted state, but for the checked view and its own description
     * strings; here too the description is replaced only when returnWay is 2.
     */
    protected void showCheckedState(ReturnStatus states) {
        mStatus_Layout.setVisibility(View.VISIBLE);
        mStatusMain_Layout.setVisibility(View.VISIBLE);
        mCheckedStatus_V.setVisibility(View.VISIBLE);
        updateFlowByStatus(states.getProgress() + 1);
        if (isAdded() && mReturnDetail != null && mReturnDetail.returnAddress != null
                && mReturnDetail.returnAddress.returnWay == 2) {
            try {
                mCheckedStatus_Des.setText(Html.fromHtml(getActivity().getResources()
                        .getString(R.string.return_detail_checked_delivery_desc)));
            } catch (Exception e) {
                mCheckedStatus_Des.setText(getActivity().getResources().getString(
                        R.string.return_detail_checked_delivery_desc_compat));
            }
        }
    }


    /**
     * Like the states above but without any description text, so only the main layout, the
     * returned view and the flow are shown.
     */
    protected void showGoodsReturnedtate(ReturnStatus states) {
        mStatus_Layout.setVisibility(View.VISIBLE);
        mStatusMain_Layout.setVisibility(View.VISIBLE);
        mReturnedStatus_V.setVisibility(View.VISIBLE);
        updateFlowByStatus(states.getProgress() + 1);
    }


    /**
     * Refunded and failed show only their own view. The main layout and the flow stay hidden, as
     * updateStatusLayout left them.
     */
    protected void showRefundedtate(ReturnStatus states) {
        mStatus_Layout.setVisibility(View.VISIBLE);
        mRefundStatus_V.setVisibility(View.VISIBLE);
    }


    protected void showFailedState(ReturnStatus states) {
        mStatus_Layout.setVisibility(View.VISIBLE);
        mFailedStatus_V.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new ReturnStatusProgressAdapter on every call, binds it to the flow panel and
     * passes the progress through unchanged.
     */
    protected void updateFlowByStatus(int progress) {
        mStatusFlow_Layout.setVisibility(View.VISIBLE);
        ReturnStatusProgressAdapter adapter = new ReturnStatusProgressAdapter(getActivity());
        adapter.setProgressPanelView(mStatusFlow_Layout);
        adapter.setProgress(progress);
    }

    /**
     * The return address is shown only when the detail has a returnAddress and its status is not
     * one that ReturnStatus.Refunded contains; in every other case the section is hidden.
     */
    protected void updateAddressLayout() {
        if (mAddress_Layout != null) {
            if (mReturnDetail != null && mReturnDetail.returnAddress != null
                    && !ReturnStatus.Refunded.contains(mReturnDetail.status)) {
                mAddress_Layout.setVisibility(View.VISIBLE);
                mAddressConsignee_TV
                        .setText(mReturnDetail.returnAddress.consignee);
                mAddressArea_TV
                        .setText(mReturnDetail.returnAddress.address);
                mAddressPostcode_TV
                        .setText(mReturnDetail.returnAddress.postCode);
                mAddressPhone_TV
                        .setText(mReturnDetail.returnAddress.telephone);
            } else {
                mAddress_Layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requires the same conditions as the return address, plus returnWay equal to 2. This section
     * fills the returnsBuyer, returnAddress, phone and returnFetchTime fields rather than the
     * consignee fields.
     */
    protected void updateAddressDeliveryLayout() {
        if (mAddressDelivery_Layout != null) {
            if (mReturnDetail != null && mReturnDetail.returnAddress != null
                    && mReturnDetail.returnAddress.returnWay == 2
                    && !ReturnStatus.Refunded.contains(mReturnDetail.status)) {
                mAddressDelivery_Layout.setVisibility(View.VISIBLE);
                mAddressDeliveryConsignee_TV
                        .setText(mReturnDetail.returnAddress.returnsBuyer);
                mAddressDeliveryArea_TV
                        .setText(mReturnDetail.returnAddress.returnAddress);
                mAddressDeliveryPhone_TV
                        .setText(mReturnDetail.returnAddress.phone);
                mAddressDeliveryFetchTime_TV
                        .setText(mReturnDetail.returnAddress.returnFetchTime);
            } else {
                mAddressDelivery_Layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hidden when returnAmount is missing or the status is one that ReturnStatus.Failed contains.
     * Total, wallet and points go through formatMoney and keep the raw string, with empty becoming
     * "0". In the coupon line, couponMoney goes through formatValueCompat and activeFavMoney
     * through formatValue.
     */
    protected void updateAmountLayout() {
        if (mAmount_Layout != null) {
            if (mReturnDetail != null && mReturnDetail.returnAmount != null
                    && !ReturnStatus.Failed.contains(mReturnDetail.status)) {
                mAmount_Layout.setVisibility(View.VISIBLE);

                mAmountReturnTotal_TV
                        .setText(formatMoney(mReturnDetail.returnAmount.totalMoney));
                mAmountReturnWallet_TV
                        .setText(formatMoney(mReturnDetail.returnAmount.returnSurplus));
                mAmountReturnGiftCard_TV
                        .setText(mAmountReturnGiftCard_TV.getResources()
                                .getString(
                                        R.string.return_detail_amount_return_coupon_value,
                                        formatValueCompat(mReturnDetail.returnAmount.couponMoney),
                                        formatValue(mReturnDetail.returnAmount.activeFavMoney)));
                mAmountReturnPoint_TV
                        .setText(formatMoney(mReturnDetail.returnAmount.returnVirtualMoneyToPoints));

                // The carriage container is made visible together with the amount section, and the
                // else branch does not hide it again.
                mVmoneyReturnContainer.setVisibility(View.VISIBLE);
                mAmountCarriageVMoney_TV.setText(String.format(mAmountCarriageVMoney_TV.getResources().getString(
                        R.string.return_detail_virtual_money_carriage_format),
                        mReturnDetail.returnAmount.returnVirtualMoneyForCarriage));

            } else {
                mAmount_Layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Substitutes the value into mMoneyFormat after formatValue, so a null or empty amount is
     * shown as "0" rather than left blank.
     */
    protected CharSequence formatMoney(String value) {
        return String.format(mMoneyFormat, formatValue(value));
    }

    /**
     * Like formatMoney, with the given pattern (e.g. a minus sign before the currency).
     */
    protected CharSequence formatMoneyMinus(String format, String value) {
        return String.format(format, formatValue(value));
    }

    protected CharSequence formatValue(String value) {
        // Non-empty strings pass through unchanged; for example, "1000.0" stays "1000.0". Only a
        // null or empty value becomes "0".
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    /**
     * Parses the string, then formats it with NumberUtils using 2. Any exception during parsing or
     * formatting is swallowed and leaves "0", so "abc" is shown as "0".
     */
    protected CharSequence formatValueCompat(String money) {
        String result = "0";
        if (!TextUtils.isEmpty(money)) {
            try {
                result = NumberUtils.format(NumberUtils.getDouble(money), 2);
            } catch (Exception e) {
                //ignore
            }
        }

        return result;
    }

    @Override
    public void onLeftClicked() {
        // The toolbar's left button goes through checkFinish, the same hook used after a
        // successful cancel.
        checkFinish();
    }

    protected void checkFinish() {
        finish();
    }

    @Override
    public void finish() {
        // The activity is null once the fragment is detached, so in that case closing does
        // nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Debug path: hides the progress indicator that requestReturnDetail showed, builds a local
     * ReturnDetail with amounts and an address but no product list, and renders it without any
     * network call. mProductDatas is therefore left as it was.
     */
    protected void initTestData() {
        CartSupport.hideProgress(getActivity());
        ReturnDetail returnDetail = new ReturnDetail();
        returnDetail.returnAddress = new ReturnAddress();
        returnDetail.returnAmount = new ReturnAmount();
        returnDetail.returnAmount.totalMoney = "1000.0";
        returnDetail.returnAmount.returnSurplus = "1000.0";
        returnDetail.returnAmount.returnGifCard = "100.0";
        returnDetail.returnAmount.couponMoney = "100.0";
        returnDetail.returnAmount.activeFavMoney = "100.0";
        returnDetail.returnAddress.consignee = "测试收件人";
        returnDetail.returnAddress.address = "示例市示例区示例路1号";
        returnDetail.returnAddress.postCode = "000000";
        returnDetail.returnAddress.telephone = "000-0000-000";
        // TEST
        returnDetail.status = "53";
        returnDetail.status = "54";
        returnDetail.status = "58";
        returnDetail.status = "49";
        mReturnDetail = returnDetail;
        updateDataToUI();
    }

    @Override
    protected void enterPage() {
        // The page event needs a current order from the order controller and a non-empty page
        // name; without either, nothing is recorded.
        Order order = OrderCreator.getOrderController().getCurrentOrder();
        String pageName = getStatisticsPageName();
        if (order == null || TextUtils.isEmpty(pageName)) {
            return;
        }

        CpPage page = new CpPage(CpConfig.page_prefix + pageName, true);
        // Reads the "source" extra from the launching intent. The page is entered only when that
        // extra is non-empty, with the value attached under "refund_detail_source".
        String source = getActivity().getIntent()
                .getStringExtra("source");
        if (!TextUtils.isEmpty(source)) {
            CpPage.property(page, CpEvent.JsonKeyValuePairToString(
                    "refund_detail_source", source));
            CpPage.enter(page);
        }
    }
}
