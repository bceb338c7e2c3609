/*
 * Extends the SDK cross-border checkout screen with a header ad, point controls gated by the
 * "enable_point" switch, a locally built checkout-info request, a warehouse-mismatch dialog on
 * order failure, and a submit event. initView must run before initData and before the point-hiding
 * helpers, because it sets mAdvertView and checkout_point_total_layout, which they read. Each
 * point-related override calls the base first and then hides the views again, so the switch wins
 * over whatever the base showed. Order creation failures branch on one error code: that code
 * starts a warehouse lookup and a dialog, and any other code shows the server message.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.prisavia.jalsalia.AppInit;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ZDApplication;
import com.prisavia.jalsalia.component.switchs.SwitchManager;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.prisavia.jalsalia.ui.control.AdController;
import com.prisavia.jalsalia.ui.widget.AdLoopView;
import com.synerel.sdk.address.Address;
import com.synerel.sdk.address.control.ModifyAddressParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.checkout.model.request.CheckoutHaitaoInfoParam;
import com.synerel.sdk.checkout.ui.HaitaoCheckoutMainFragment;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.warehouse.control.WareHouseCreator;
import com.synerel.sdk.warehouse.modle.HouseResult;

import java.util.ArrayList;
import java.util.List;

public class ZdHaitaoCheckoutMainFragment extends HaitaoCheckoutMainFragment {
    /**
     * Ad banner bound in initView; initData hands it to the AdController, so it is null until
     * initView has run.
     */
    private AdLoopView mAdvertView;

    protected View checkout_point_total_layout;

    @Override
    protected void initView(View view) {
        super.initView(view);

        mAdvertView = (AdLoopView) view.findViewById(R.id.adv_layout);
        mAdvertView.setActivity(getActivity());

        // The gift card total is hidden whatever the switch says.
        ViewUtils.setViewVisibility(mGiftCard_total_layout, false);
        checkout_point_total_layout = view.findViewById(R.id.checkout_point_total_layout);
        // Must follow the lookup above, since hideCheckoutPoint reads checkout_point_total_layout.
        hideCheckoutPoint();
    }

    @Override
    protected void initPayTypeView(View payRootView) {
        super.initPayTypeView(payRootView);
        // Runs after the base builds the pay type views, so a point row the base may have shown is
        // hidden again.
        hidePointView();
    }

    @Override
    protected void updatePointView() {
        super.updatePointView();

        // Each base refresh can show the point row again, so it is hidden after every refresh
        // while the switch is off.
        hidePointView();
    }

    protected void hideCheckoutPoint() {
        // A missing switch reads as false, so the point total is hidden unless the switch is
        // explicitly on.
        if (!SwitchManager.getSwitchState("enable_point", false) ) {
            checkout_point_total_layout.setVisibility(View.GONE);
        }
    }

    protected void hidePointView() {
        if (!SwitchManager.getSwitchState("enable_point", false)) {
            mPointRootView.setVisibility(View.GONE);
            // Besides hiding the row, the check icon is disabled and unselected so the hidden
            // option is left off.
            mPointCheck_IV.setEnabled(false);
            mPointCheck_IV.setSelected(false);
        }
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        super.initData(view, savedInstanceState);

        //广告
        AdController headerAdController = new AdController(getActivity(), mAdvertView, "217");
        // Header ad for the banner bound in initView; the slot id is passed as written.
        headerAdController.loadAd();
    }

    @Override
    protected void requestHaitaoCompoun() {

    }


    @Override
    protected void requestCheckoutInfo() {
        final Context context = getActivity();
        // Both callbacks below hide this progress before handing the result to the base handlers.
        showProgress(context);

        CheckoutHaitaoInfoParam haitaoInfoParam = new CheckoutHaitaoInfoParam();
        haitaoInfoParam.setAreaId(mAreaId);
        haitaoInfoParam.setWarehouse(CartSupport.getWarehouse(context));
        haitaoInfoParam.setGoods(mHaitaoGoodsInfo.getSizeId());
        haitaoInfoParam.setGoodsNum(mHaitaoGoodsInfo.getGoodsNum());

        // Promotion fields are sent only when one is selected; otherwise they stay unset on the
        // param.
        SelectPMSInfo selectPMSInfo = VipPMSCreator.getVipPMSController().getCurrentUsedSelectHaitaoPMSInfo();
        if (selectPMSInfo != null) {
            haitaoInfoParam.setFavourableId(selectPMSInfo.favourableId);
            haitaoInfoParam.setBrandCoupon(selectPMSInfo.brandCoupon);
            haitaoInfoParam.setCouponType(selectPMSInfo.couponType);
        }

        // Vmoney is set only with the switch on: 1 when points are used by default, else 0. With
        // the switch off it is not set at all.
        if (SwitchManager.getSwitchState("enable_point", false)) {
            haitaoInfoParam.setVmoney(InternalModuleRegister.getPoint().isDefaultUsePoint() ? 1 : 0);
        }

        mCheckoutController.requestCheckoutInfo(haitaoInfoParam, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);

                hideProgress(context);
                onRequestCheckoutInfoSuccess(context, result);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                super.onFailed(error);

                hideProgress(context);
                onRequestCheckoutInfoFailed(context, error);
            }

        });
    }

    /**
     * Error code checked in onCreateOrderFailed; per the comment below, it marks an order whose
     * province does not match the warehouse.
     */
    private static final int ERROR_CODE_NO_DELIVER_WAREHOUSE = 15003;

    /**
     * 重写创建订单失败回调 在创建订单时，如果发生所在省份没有对应上，则提示用户失败。
     */
    @Override
    protected void onCreateOrderFailed(final Context context, VipAPIStatus error) {
        if (ERROR_CODE_NO_DELIVER_WAREHOUSE == error.getCode()) {
            String currentWarehouse = CartSupport.getWarehouse(context);
            // Asks for the houses that share the current warehouse, so the message can list the
            // provinces it serves.
            WareHouseCreator.getWareHouseController().getSameWarehouseList(currentWarehouse, new VipAPICallback() {

                @Override
                public void onSuccess(Object result) {
                    try {
                        // Unchecked cast: a result of another type, or null, throws, and the catch
                        // below swallows it. Entries that are null or lack short_name are skipped,
                        // so names A, null, empty, B join to "A，B" with the full-width comma.
                        ArrayList<HouseResult> provinceNameList = (ArrayList<HouseResult>) result;
                        List<String> provinceList = new ArrayList<>();
                        String provinceMsg = "";
                        for (HouseResult houseResult : provinceNameList) {
                            if (houseResult == null || TextUtils.isEmpty(houseResult.short_name)) {
                                continue;
                            }
                            provinceList.add(houseResult.short_name);
                        }

                        provinceMsg = TextUtils.join("，", provinceList);

                        String msg = String.format(context.getString(R.string.order_create_tip_warehouse_error_zd), provinceMsg);
                        // The joined province list fills the format string; an empty list leaves
                        // an empty gap in the text.
                        showWarehouseErrorDialog(msg);

                    } catch (Exception e) {
                        // Errors are only printed, so no dialog appears in that case.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    try {

                        // When the lookup fails, the generic message is shown without any province
                        // list.
                        String   msg = context.getString(R.string.order_create_tip_warehouse_error);
                        showWarehouseErrorDialog(msg);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

        } else {
            // Any code other than the warehouse one shows the server message as is.
            CartSupport.showError(context, error.getMessage());
        }
    }

    /**
     * Offers two ways out: the left button resets the city, and the right one edits the selected
     * shipping address, passing whether an ID card check is needed.
     */
    protected void showWarehouseErrorDialog(String msg) {
        CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
        dialog.text(msg);
        dialog.leftBtn(R.string.order_create_tip_warehouse_error_op_change_warehouse, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                CartSupport.goResetCity(getActivity());
            }

        }).rightBtn(R.string.order_create_tip_warehouse_error_op_change_address, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 编辑或新增收货地址
                ModifyAddressParam param = new ModifyAddressParam(mSelectedAddressInfo, needVerifyIdCard());
                Address.modifyAddress(getActivity(), param, null);
            }

        }).build().show();
    }

    @Override
    protected void doSubmit(String password) {
        // The base submit runs first. The event fires right after it returns and only when goods
        // info is present, not on the order result.
        super.doSubmit(password);

        if (mHaitaoGoodsInfo != null) {
            CpEvent.trig("active_weipintuan_pay_submit_order",
                    new Pair<>("user_id", UserDataManager.getInstance().getUserInfo().getUserId()),
                    new Pair<>("imei", AppInit.getToken(ZDApplication.getAppContext())),
                    new Pair<>("product_id", mHaitaoGoodsInfo.getGoods()),
                    new Pair<>("brand_id", mHaitaoGoodsInfo.getBrandId())
                    );
        }
    }
}
