/*
 * Shows the goods from the current order that can be returned and runs the two ways of submitting
 * a return. initView gets the adapter from a creator factory, attaches it to the ListView and
 * registers this fragment as its ICompatReturnWay. A DataSetObserver on the adapter switches
 * between the list and empty layouts whenever the adapter's data changes. Both buttons first
 * validate the selection, which stores the adapter's chosen goods in mResultReturnGoodsList. The
 * way2 button checks home pickup for the selected size ids and opens the visit-input screen, and
 * the other button commits the return directly. Broadcasts either close the screen after a commit
 * or refresh the refund preview when the selection changes.
 */
package com.synerel.sdk.returngoods.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.model.entity.cart.GoodsModel;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.returngoods.Return;
import com.synerel.sdk.returngoods.ReturnActionConstants;
import com.synerel.sdk.returngoods.ReturnCreator;
import com.synerel.sdk.returngoods.compat.ICompatReturnWay;
import com.synerel.sdk.returngoods.model.entity.ReturnGoodsList;
import com.synerel.sdk.returngoods.model.entity.ReturnOrderPreview;
import com.synerel.sdk.returngoods.model.request.ReturnOrderPreviewParam;
import com.synerel.sdk.returngoods.model.request.ReturnPackageParam;
import com.synerel.sdk.returngoods.ui.activity.ReturnVisitInputInfoActivity;
import com.synerel.sdk.returngoods.ui.adapter.ReturnGoodsListAdapter;
import com.synerel.sdk.returngoods.ui.adapter.ReturnGoodsListData;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货列表Fragment
 */
public class ReturnGoodsListFragment extends BaseFragment implements ICompatReturnWay {

    /**
     * The list and its two alternative containers; initView hides both containers, so neither
     * shows until the first load calls updateDataToUI.
     */
    protected ListView return_goodslist__sdk_lv;
    protected View return_goodslist__sdk_list_layout;
    protected View return_goodslist__sdk_empty_layout;

    /**
     * Holds both the rows and the user's selection; every submit path reads the selected goods,
     * size ids or size info from it.
     */
    protected ReturnGoodsListAdapter mReturnGoodsListAdapter;
    /**
     * Set only by a successful server load; in debug mode it stays null because test rows go
     * straight to the adapter.
     */
    protected ReturnGoodsList mReturnGoodsList;
    /**
     * Selection string captured by validateSubmitReturn and reset to null on each validation;
     * commitReturn and the visit-input screen receive this value.
     */
    protected String mResultReturnGoodsList;
    /**
     * The two return-way buttons; returnWayEnable toggles each one on its own, and way2 is the
     * button that starts the pickup check.
     */
    protected TextView mReturnButtonWay1;
    protected TextView mReturnButtonWay2;

    @Override
    protected String getStatisticsPageName() {
        return "return_goods";
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_fragment_return_goodslist;
    }

    @Override
    protected void initView(View rootView) {
        return_goodslist__sdk_list_layout = rootView.findViewById(R.id.return_goodslist__sdk_list_layout);
        return_goodslist__sdk_empty_layout = rootView.findViewById(R.id.return_goodslist__sdk_empty_layout);

        return_goodslist__sdk_lv = (ListView) rootView.findViewById(R.id.return_goodslist__sdk_lv);
        // The cast expects the creator to return a ReturnGoodsListAdapter for this type;
        // setCompatReturnWay lets the adapter call returnWayEnable on this fragment, and the
        // adapter also serves as the item click listener so row taps reach it.
        mReturnGoodsListAdapter = (ReturnGoodsListAdapter) CartAdapterCreator.getInstance().createAdapter(getActivity(), ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_RETURN_GOODS_LIST);
        mReturnGoodsListAdapter.setCompatReturnWay(this);
        return_goodslist__sdk_lv.setAdapter(mReturnGoodsListAdapter);
        return_goodslist__sdk_lv.setOnItemClickListener(mReturnGoodsListAdapter);

        mReturnButtonWay1 = (TextView) rootView.findViewById(R.id.return_goodslist_way1);
        mReturnButtonWay2 = (TextView) rootView.findViewById(R.id.return_goodslist_way2);
        // way2 is made visible here whatever the layout declares.
        mReturnButtonWay2.setVisibility(View.VISIBLE);
        // Both containers start hidden, so neither a blank list nor the empty view flashes while
        // the request is in flight.
        return_goodslist__sdk_list_layout.setVisibility(View.GONE);
        return_goodslist__sdk_empty_layout.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Validation runs before either branch and records mResultReturnGoodsList, which
                // the pickup branch hands on to the next screen.
                if (!validateSubmitReturn()) {
                    return;
                }
                if (id == R.id.return_goodslist_way2) {
                    // Pickup branch: the check request carries the current order's number, its
                    // address id as the area, the selected size ids and the session credentials.
                    final Order o = OrderCreator.getOrderController().getCurrentOrder();
                    final String sizeIds = mReturnGoodsListAdapter.getReturnSizeids();
                    ReturnPackageParam param = new ReturnPackageParam();
                    param.sizeId = sizeIds;
                    param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
                    param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
                    param.orderSn = o.orderSn;
                    param.areaId = o.userAddress.addressId;
                    OrderCreator.getOrderManager().checkOrderReturnPackage(param, new VipAPICallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            ReturnVisitInputInfoActivity.IntentExtra intentExtra = new ReturnVisitInputInfoActivity.IntentExtra();
                            intentExtra.resultReturnGoodsList = mResultReturnGoodsList;
                            intentExtra.sizeId = sizeIds;
                            // The result may arrive after the fragment has detached; isAdded
                            // guards every use of getActivity in these callbacks.
                            if (isAdded()) {
                                ReturnCreator.getReturnFlow().showReturnVisitInput(getActivity(), intentExtra);
                            }
                        }

                        @Override
                        public void onFailed(VipAPIStatus error) {
                            if (isAdded()) {
                                // Code 1013 gets a fixed message saying some goods do not support
                                // home pickup; any other failure shows the server's own message.
                                if (error.getCode() == 1013) {
                                    CartSupport.showError(getActivity(), "部分商品不支持上门揽退");
                                } else {
                                    CartSupport.showError(getActivity(), error.getMessage());
                                }
                            }
                        }
                    });
                    // This event fires when the check request is sent, not when it succeeds.
                    CpEvent.trig(CpConfig.event_prefix + "return_come");
                } else {
                    // onSubmitReturn runs validation a second time, capturing the same selection
                    // again, before calling commitReturn.
                    onSubmitReturn();
                    CpEvent.trig(CpConfig.event_prefix + "return_go");
                }
            }
        };

        mReturnButtonWay1.setOnClickListener(clickListener);
        mReturnButtonWay2.setOnClickListener(clickListener);

        // Any notifyDataSetChanged or notifyDataSetInvalidated from the adapter re-runs
        // updateDataToUI, including the one after the refund preview loads, so the list/empty
        // toggle stays in step with the adapter.
        mReturnGoodsListAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateDataToUI();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                updateDataToUI();
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Loading starts as soon as data init runs; savedInstanceState is not read.
        requestReturnGoodsList();
    }

    /*
        展现数据到ui中
     */
    protected void updateDataToUI() {
        // Uses the adapter's own isEmpty; for example, a loaded list with no rows shows only the
        // empty layout.
        if (mReturnGoodsListAdapter.isEmpty()) {
            return_goodslist__sdk_list_layout.setVisibility(View.GONE);
            return_goodslist__sdk_empty_layout.setVisibility(View.VISIBLE);
        } else {
            return_goodslist__sdk_list_layout.setVisibility(View.VISIBLE);
            return_goodslist__sdk_empty_layout.setVisibility(View.GONE);
        }
    }

    /*
        判断是否支持上门揽件
     如果未选择提交的退货商品，则按钮均不可用
     如果选择的退货商品中部分不支持上门，则上门按钮置灰
     */
    protected void checkSupportReturnOrder() {
        // Three outcomes: with no selected returnable goods, both buttons are disabled. With a
        // selection and a successful support check, both are enabled. With a selection and a
        // failed check, only way1 is enabled; for example, one selected item without pickup
        // support leaves way2 greyed out.
        if(mReturnGoodsListAdapter != null) {
            boolean hasSelectedReturnGoods = mReturnGoodsListAdapter.hasSelectedReturnableGoods();
            if (!hasSelectedReturnGoods) {
                returnWayEnable(false, false);
            } else {
                mReturnGoodsListAdapter.checkSupportReturnOrder(new VipAPICallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        returnWayEnable(true, true);
                    }

                    @Override
                    public void onFailed(VipAPIStatus error) {
                        returnWayEnable(true, false);
                    }
                });
            }
        }
    }

    protected void requestReturnMoneyInfo() {
        // A request is sent only when both the selected size info and the current order number are
        // non-empty; otherwise nothing is sent and the previous preview stays in the adapter.
        String sizeInfo = mReturnGoodsListAdapter.getReturnSizeInfo();
        String orderSn = OrderCreator.getOrderController().getCurrentSn();
        if (!TextUtils.isEmpty(sizeInfo) && !TextUtils.isEmpty(orderSn)) {
            showProgress();
            ReturnOrderPreviewParam param = new ReturnOrderPreviewParam();
            param.orderSn = orderSn;
            param.sizeInfo = sizeInfo;
            param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
            param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
            ReturnCreator.getReturnManager().getReturnOrderPreview(param, new VipAPICallback() {
                @Override
                public void onSuccess(Object obj) {
                    // On success the preview goes into the adapter, and on failure the preview is
                    // cleared to null; either notify reaches the observer registered in
                    // initListener and updates the layouts.
                    hideProgress();
                    mReturnGoodsListAdapter.setReturnMoneyPreview((ReturnOrderPreview) obj);
                    mReturnGoodsListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    hideProgress();
                    mReturnGoodsListAdapter.setReturnMoneyPreview(null);
                    mReturnGoodsListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /*
        加载数据
     */
    protected void requestReturnGoodsList() {
        // The context is captured once, so each callback hides the progress on the same context it
        // was shown on.
        final Context context = getActivity();
        CartSupport.showProgress(context);
        // In debug mode, built-in test rows replace the request, and initTestData hides the
        // progress itself.
        if (Return.DEBUG) {
            initTestData();
        } else {
            ReturnCreator.getReturnController().requestReturnGoodsList(context, new VipAPICallback() {
                @Override
                public void onSuccess(Object result) {
                    CartSupport.hideProgress(context);
                    onReturnGoodsListDataLoaded(context, result);
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    CartSupport.hideProgress(context);
                    onReturnGoodsListDataLoadFailed(context, error);
                }
            });
        }
    }

    /*
        加载成功
     */
    protected void onReturnGoodsListDataLoaded(Context context, Object result) {
        // The cast expects the controller to pass a ReturnGoodsList on success.
        mReturnGoodsList = (ReturnGoodsList) result;
        mReturnGoodsListAdapter.setData(mReturnGoodsList);
        updateDataToUI();
    }

    /*
        加载失败
     */
    protected void onReturnGoodsListDataLoadFailed(Context context, VipAPIStatus error) {
        // A failed load shows the error and closes the hosting activity, leaving nothing
        // half-shown.
        CartSupport.showError(context, error.getMessage());
        finish();
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    public void onRightClicked() {
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Only these two actions are delivered to onReceiveBroadcast.
        return new String[]{ReturnActionConstants.RETURN_COMMIT, ReturnActionConstants.RETURN_DATA_CHANGED};
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // A commit broadcast closes the screen; a data-changed broadcast re-requests the refund
        // preview for the current selection.
        if (ReturnActionConstants.RETURN_COMMIT.equals(action)) {
            finish();
        } else if (ReturnActionConstants.RETURN_DATA_CHANGED.equals(action)) {
            requestReturnMoneyInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*
        提交退货
     */
    protected void onSubmitReturn() {
        if (!validateSubmitReturn()) {
            return;
        }

        commitReturn();
    }

    /*
        提交退货时进行检查
     */
    protected boolean validateSubmitReturn() {
        // Returns false and shows a tip when the adapter gives no selected goods. The field is
        // cleared first, so a failed check never leaves an earlier selection in place.
        boolean result = true;

        mResultReturnGoodsList = null;

        String returnGoodsList = mReturnGoodsListAdapter.getReturnGoodsList();
        if (TextUtils.isEmpty(returnGoodsList)) {
            CartSupport.showTip(getActivity(), getActivity().getString(R.string.return_goodslist_tip_no_sel_goods));
            result = false;
        } else {
            mResultReturnGoodsList = returnGoodsList;
        }

        return result;
    }

    /*
        提交退货
     */
    protected void commitReturn() {
        final Context context = getActivity();
        CartSupport.showProgress(context);
        // Debug mode skips the network and reports success with a null result.
        if (Return.DEBUG) {
            CartSupport.hideProgress(context);
            onSubmitReturnSuccess(context, null);
        } else {
            ReturnCreator.getReturnController().commitReturn(getActivity(), mResultReturnGoodsList, new VipAPICallback() {
                @Override
                public void onSuccess(Object result) {
                    CartSupport.hideProgress(context);
                    onSubmitReturnSuccess(context, result);
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    CartSupport.hideProgress(context);
                    onSubmitReturnFailed(context, error);
                }
            });
        }
    }

    /*
        退货成功回调,
     */
    protected void onSubmitReturnSuccess(Context context, Object result) {
        // Opens the success screen with the context captured before the request, then closes this
        // screen.
        ReturnCreator.getReturnFlow().showReturnSuccess(context, 1);
        //返回
        finish();
    }

    /*
        退货失败回调
     */
    protected void onSubmitReturnFailed(Context context, VipAPIStatus error) {
        // The screen stays open after a failure, so the same selection can be submitted again.
        CartSupport.showError(context, error.getMessage());
    }

    /*
        退货流程说明
     */
    protected void onFlowDescClicked() {
        ReturnCreator.getReturnFlow().showReturnExplain(getActivity());
    }

    @Override
    public void finish() {
        // getActivity is null once the fragment is detached; in that case nothing happens.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * 显示加载进度
     */
    protected void showProgress() {
        // Skipped when the fragment is detached, so a late network callback does not reach a
        // missing activity.
        if (isAdded()) {
            CartSupport.showProgress(getActivity());
        }
    }

    /**
     * 隐藏加载进度
     */
    protected void hideProgress() {
        if (isAdded()) {
            CartSupport.hideProgress(getActivity());
        }
    }

    /**
     * Builds fixed debug rows in this order: a section header, seven returnable goods each with
     * seven identical reasons, a footer row, then a second header and two unreturnable goods.
     * These rows go to the adapter the same way a server load would.
     */
    protected void initTestData() {
        List<ReturnGoodsListData> dataList = new ArrayList<ReturnGoodsListData>();
        ReturnGoodsListData headerData = new ReturnGoodsListData(0, new ReturnGoodsListData.SectionData("111"));
        dataList.add(headerData);
        for (int i = 0; i < 7; i++) {
            GoodsModel goods = new GoodsModel();
            goods.brandName = "阿玛尼";
            goods.name = "2014阿玛尼新款西装 拽到爆 哈哈哈哈哈";
            goods.sizeName = "均码";
            goods.jalsaliaPrice = "100";
            SizeInfo sizeInfo = new SizeInfo();
            sizeInfo.productInfo = goods;
            // Quantities count down from 7 to 1: i=0 gives "7" and i=6 gives "1".
            sizeInfo.num = String.valueOf(7 - i);

            ReturnGoodsListData goodsItemData = new ReturnGoodsListData();
            goodsItemData.type = ReturnGoodsListData.TYPE_GOODS_RETURNABLE;

            List<ReturnGoodsList.ReturnReason> tmp = new ArrayList<ReturnGoodsList.ReturnReason>();
            for (int j = 0; j < 7; j++) {
                ReturnGoodsList.ReturnReason r = new ReturnGoodsList.ReturnReason();
                r.reasonInfo = "太垃圾了";
                tmp.add(r);
            }
            goodsItemData.data = new ReturnGoodsListData.ReturnableGoodsItemData(sizeInfo, tmp);
            dataList.add(goodsItemData);
        }
        ReturnGoodsListData footerData = new ReturnGoodsListData(5, null);
        dataList.add(footerData);

        headerData = new ReturnGoodsListData(2, new ReturnGoodsListData.SectionData("222"));
        dataList.add(headerData);
        for (int i = 0; i < 2; i++) {
            GoodsModel goods = new GoodsModel();
            goods.brandName = "阿玛尼";
            goods.name = "2014阿玛尼新款西装 拽到爆 哈哈哈哈哈";
            goods.sizeName = "均码";
            goods.jalsaliaPrice = "100";
            SizeInfo sizeInfo = new SizeInfo();
            sizeInfo.productInfo = goods;
            sizeInfo.num = "2";

            ReturnGoodsListData goodsItemData = new ReturnGoodsListData();
            goodsItemData.type = ReturnGoodsListData.TYPE_GOODS_UNRETURNABLE;

            ReturnGoodsListData.UnReturnableGoodsItemData unReturnableGoodsItemData = new ReturnGoodsListData.UnReturnableGoodsItemData();
            unReturnableGoodsItemData.productSizeInfo = sizeInfo;
            goodsItemData.data = unReturnableGoodsItemData;
            dataList.add(goodsItemData);
        }
        // Hides the progress that requestReturnGoodsList showed, because in this path no callback
        // will hide it.
        CartSupport.hideProgress(getActivity());
        mReturnGoodsListAdapter.setData(dataList);
        updateDataToUI();
    }

    @Override
    public void returnWayEnable(boolean returnWay1Enable, boolean returnWay2Enable) {
        // Called by the adapter through ICompatReturnWay and by checkSupportReturnOrder; the first
        // flag controls way1 and the second controls way2.
        mReturnButtonWay1.setEnabled(returnWay1Enable);
        mReturnButtonWay2.setEnabled(returnWay2Enable);
    }

}
