/*
 * Runs a checkout screen for a single cross-border item on top of the shared checkout fragment,
 * overriding its hooks to send haitao-specific requests and fill haitao-specific views. The goods
 * info comes from the "checkout_goods" argument, and the size id and quantity in it feed the
 * checkout request, the coupon list, the order and the wallet parameters. The promotion chosen in
 * the coupon picker is held by the PMS controller. That selection is read back by both
 * requestCheckoutInfo and doSubmit, and it is cancelled in onDestroy. Each successful checkout
 * response updates the coupon total and triggers one coupon-list fetch, which decides whether the
 * coupon entry stays visible. Picking a coupon and changing the address both re-request checkout
 * info, so the prices shown follow the current selection.
 */
package com.synerel.sdk.checkout.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.address.Address;
import com.synerel.sdk.address.control.ModifyAddressCallback;
import com.synerel.sdk.address.control.ModifyAddressParam;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.checkout.model.CheckoutInfo;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;
import com.synerel.sdk.checkout.model.request.CheckoutHaitaoInfoParam;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.model.request.CreateHaitaoOrderParam;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.vippms.Coupon;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.synerel.sdk.vippms.model.request.GetHaitaoCouponParam;
import com.synerel.sdk.wallet.model.entity.WalletPaymentParam;

import java.util.List;

/**
 * <pre>
 * 海淘结算-主页
 * </pre>
 */
public class HaitaoCheckoutMainFragment extends NewCheckoutMainFragment implements View.OnClickListener {
    /**
     * 优惠价格
     */
    private TextView mCoupon_total_value_TV;
    /**
     * 海淘商品信息
     */
    protected HaitaoGoodsInfo mHaitaoGoodsInfo;
    /**
     * 是否获取过优惠券
     */
    protected boolean mInitPms;

    @Override
    protected String getPageName() {
        return "settleaccounts_abroad";
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_fragment_haitao_checkout_main;
    }

    @Override
    protected void initView(View rootView) {

        super.initView(rootView);
        // Label for the coupon total; onRequestCheckoutInfoSuccess fills it and shows or hides it.
        mCoupon_total_value_TV = (TextView) rootView.findViewById(R.id.checkout_coupon_total_value_tv);
        // The coupon entry waits hidden in the shared checkout layout; the haitao checkout shows it.
        rootView.findViewById(R.id.checkout_pms_container_rlt).setVisibility(View.VISIBLE);

    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        super.initData(rootView, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument must be a Serializable HaitaoGoodsInfo; any other stored type would
            // throw ClassCastException on this cast.
            mHaitaoGoodsInfo = (HaitaoGoodsInfo) bundle.getSerializable("checkout_goods");

        }

        // Without goods info the host activity is closed. Later methods dereference
        // mHaitaoGoodsInfo with no null check, so this screen has no meaningful state without it.
        if (mHaitaoGoodsInfo == null) {
            getActivity().finish();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The whole coupon row is the click target; this fragment's onClick handles it.
        mRootView.findViewById(R.id.checkout_pms_container_rlt).setOnClickListener(this);
    }

    @Override
    protected void initAddressListenerForNonSelectMode() {
        super.initAddressListenerForNonSelectMode();
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.consignee_item_edit_llt) {
                    onIdcardEditClicked();
                }
            }
        };

        // Set after the base call, so this listener replaces any listener the base attached to the
        // same edit view, and a tap opens the ID card edit flow.
        mCurrentAddress_Layout.findViewById(R.id.consignee_item_edit_llt).setOnClickListener(listener);
    }

    @Override
    protected void createOrderModelForPay(CheckoutInfo.AmountTotalInfo amountTotalInfo, AddressInfo addressInfo) {
        super.createOrderModelForPay(amountTotalInfo, addressInfo);
        // Adds brand and goods ids to the pay model the base has just built; the same two fields
        // are set in updatePayTypeViewForNonSelectMode.
        mOrderModelForPay.brandId = mHaitaoGoodsInfo.getBrandId();
        mOrderModelForPay.goodsId = mHaitaoGoodsInfo.getGoods();
    }

    /**
     * 请求结算信息
     */
    @Override
    protected void requestCheckoutInfo() {
        final Context context = getActivity();
        showProgress(context);
        CheckoutHaitaoInfoParam param = new CheckoutHaitaoInfoParam();
        param.setAreaId(mAreaId);
        param.setWarehouse(CartSupport.getWarehouse(context));
        // The goods field carries the size id, not the goods id.
        param.setGoods(mHaitaoGoodsInfo.getSizeId());
        param.setGoodsNum(mHaitaoGoodsInfo.getGoodsNum());
        // Any promotion picked in the coupon picker is read back here, so a re-request after
        // onSelected prices with it. With nothing chosen, the three coupon fields stay unset.
        SelectPMSInfo selectPMSInfo = VipPMSCreator.getVipPMSController()
                .getCurrentUsedSelectHaitaoPMSInfo();
        if (selectPMSInfo != null) {
            param.setFavourableId(selectPMSInfo.favourableId);
            param.setBrandCoupon(selectPMSInfo.brandCoupon);
            param.setCouponType(selectPMSInfo.couponType);
        }
        // Point use comes from the point module's default here, whereas doSubmit uses the point
        // checkbox state.
        param.setVmoney(InternalModuleRegister.getPoint().isDefaultUsePoint() ? 1 : 0);
        mCheckoutController.requestCheckoutInfo(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Progress is hidden before either result handler runs, so the handlers do not
                // need to hide it.
                hideProgress(context);
                onRequestCheckoutInfoSuccess(context, data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                hideProgress(context);
                onRequestCheckoutInfoFailed(context, status);
            }
        });
    }

    /**
     * 身份证编辑
     */
    protected void onIdcardEditClicked() {
        CpEvent.trig(CpConfig.event_prefix + "checkout_editplace");
        // Opens the address editor on the currently selected address. An edit replaces
        // mSelectedAddressInfo and redraws the address view, while cancelling leaves the old
        // address in place.
        ModifyAddressParam param = new ModifyAddressParam(mSelectedAddressInfo, true);
        Address.modifyAddress(getActivity(), param, new ModifyAddressCallback() {

            @Override
            public void onAddressModified(AddressInfo modifiedInfo) {
                mSelectedAddressInfo = modifiedInfo;
                updateAddressView();
            }

            @Override
            public void onUserCanceled() {

            }
        });
    }

    /**
     * 执行订单提交
     *
     * @param password 钱包支付的时候才需要
     */
    @Override
    protected void doSubmit(String password) {
        final Context context = getActivity();

        CartSupport.showProgress(context);

        //创建订单
        final String couponType, favourableId, brandCoupon;
        // Reads the same controller selection as requestCheckoutInfo, so the order carries the
        // same promotion fields the checkout request sent. A null selection sends null for all
        // three fields.
        SelectPMSInfo sPI = VipPMSCreator.getVipPMSController().getCurrentUsedSelectHaitaoPMSInfo();
        couponType = sPI != null ? sPI.couponType : null;
        favourableId = sPI != null ? sPI.favourableId : null;
        brandCoupon = sPI != null ? sPI.brandCoupon : null;

        CreateHaitaoOrderParam param = new CreateHaitaoOrderParam();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.addressId = mAddressId;// 地址id
        param.warehouse = CartSupport.getWarehouse(context);
        param.goods = mHaitaoGoodsInfo.getSizeId();// 商品规格id
        // The quantity is sent as text by string concatenation; for example, 2 becomes "2".
        param.goodsNum = mHaitaoGoodsInfo.getGoodsNum() + "";

        param.couponType = couponType;// 优惠券类型
        param.favourableId = favourableId;
        param.brandCoupon = brandCoupon;
        param.payType = mPaySelectModel.getPayTypeForNetwork();// 支付类型
        param.source = CartSupport.getSource();
        param.unionMark = CartConfig.unionMark;
        param.usePurse = isWalletPaySelected() ? 1 : 0;//使用钱包
        param.password = password;// 支付密码
        // Unlike the checkout request, point use here follows the checkbox, sent as "1" or "0".
        int vmoneyValue = mPointCheck_IV.isSelected() ? 1 : 0;
        param.vmoney = vmoneyValue + "";
        // The COD flag from the pay selection is passed alongside the order parameters. Both
        // callbacks hide progress before handing off to the base result handlers.
        mCheckoutController.gotoPay(context, param, mPaySelectModel.isCod(), new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                hideProgress(context);
                onCreateOrderSuccess(context, data);

            }

            @Override
            public void onFailed(VipAPIStatus status) {
                hideProgress(context);
                onCreateOrderFailed(context, status);
            }
        });
    }

    @Override
    protected void onRequestCheckoutInfoSuccess(Context context, Object data) {
        super.onRequestCheckoutInfoSuccess(context, data);
        // Reads the checkout info after the base handler has run. A null info or a null amount
        // hides the coupon total label.
        CheckoutInfo.AmountTotalInfo amountTotalInfo = mCheckoutInfo == null ? null : mCheckoutInfo.amount;
        if (amountTotalInfo != null) {
            // The value is parsed with 0.0 given as the fallback; only a positive total shows the
            // label. For example, "15.00" parses to 15.0, so the label shows the format filled
            // with the raw string "15.00".
            double couponTotal = NumberUtils.getDouble(amountTotalInfo.couponTotal, 0.0);
            if (couponTotal > 0) {
                String format = getString(R.string.sdk_cart_hitao_coupon_totlal);
                mCoupon_total_value_TV.setText(String.format(format, amountTotalInfo.couponTotal));
                mCoupon_total_value_TV.setVisibility(View.VISIBLE);
            } else {
                mCoupon_total_value_TV.setVisibility(View.GONE);
            }
        } else {
            mCoupon_total_value_TV.setVisibility(View.GONE);
        }

        // mInitPms becomes true only when the coupon list succeeds. A failed or still-pending
        // fetch is therefore retried after the next successful checkout response.
        if (!mInitPms) {
            requestHaitaoCompoun();
        }
    }

    protected void requestHaitaoCompoun() {
        GetHaitaoCouponParam param = new GetHaitaoCouponParam();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().userSecret;
        param.userToken = InternalModuleRegister.getSession().getUserEntity().userToken;
        param.goodsNum = mHaitaoGoodsInfo.getGoodsNum();
        param.sizeId = mHaitaoGoodsInfo.getSizeId();
        Coupon.requestCouponList(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                mInitPms = true;
                // The result is treated as a List. A null or empty list hides the coupon row, and
                // any entries keep it visible.
                if (null == data || ((List) data).isEmpty()) {
                    //数据为空或者size小于1
                    mRootView.findViewById(R.id.checkout_pms_container_rlt).setVisibility(View.GONE);
                } else {
                    mRootView.findViewById(R.id.checkout_pms_container_rlt).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                // Failure hides the coupon row but leaves mInitPms false, so the next successful
                // checkout response asks again.
                mRootView.findViewById(R.id.checkout_pms_container_rlt).setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void updateMoneyDetailView() {
        super.updateMoneyDetailView();
        // A missing amount clears every money field, hides the sum layout, stops the cart timer
        // and clears freights.
        CheckoutInfo.AmountTotalInfo amountTotalInfo = mCheckoutInfo == null ? null : mCheckoutInfo.amount;
        if (amountTotalInfo == null) {
            mGoods_total_value_TV.setText(null);
            mFavActive_total_layout.setVisibility(View.GONE);
            mFavActive_total_value_TV.setText(null);
            mGiftCard_total_value_TV.setText(null);
            mSum_TV.setText(null);
            mSaved_TV.setText(null);
            mCheckou_sum_Layout.setVisibility(View.GONE);
            stopCartTimer();
            updateFreights(null);
        } else {
            mGoods_total_value_TV.setText(String.format(mMoneyFormat, amountTotalInfo.goodsTotal));

            if (amountTotalInfo.hasActiveFavTotal()) {
                mFavActive_total_value_TV.setText(String.format(mMoneyMinusFormat, amountTotalInfo.activeFavTotal));
                mFavActive_total_layout.setVisibility(View.VISIBLE);
            } else {
                mFavActive_total_value_TV.setText(null);
                mFavActive_total_layout.setVisibility(View.GONE);
            }

            //礼品卡
            if (NumberUtils.getDouble(amountTotalInfo.codeBonusTotal) > 0) { // 礼品卡
                mGiftCard_total_label_TV.setText(R.string.checkout_money_bonus_total_label);
                mGiftCard_total_value_TV.setText(String.format(mMoneyFormat, amountTotalInfo.codeBonusTotal));
            } else {
                mGiftCard_total_label_TV.setText(R.string.checkout_money_coupon_total_label);
                mGiftCard_total_value_TV.setText(String.format(mMoneyFormat, amountTotalInfo.couponTotal));
            }

            // 合计 = 实付 + 虚拟币
            float payTotal = NumberUtils.getFloat(amountTotalInfo.payTotal);
            float vMoney = NumberUtils.getFloat(amountTotalInfo.virtualMoney);
            mSum_TV.setText(String.format(mMoneyFormat, payTotal + vMoney));
            if (NumberUtils.getDouble(amountTotalInfo.savingGoodsTotal) > 0) {
                mSaved_TV.setText(String.format(mSavedMoneyFormat, amountTotalInfo.savingGoodsTotal));
            } else {
                mSaved_TV.setText(null);
            }

            mCheckou_sum_Layout.setVisibility(View.VISIBLE);
            // The point amount is shown only while the point checkbox is selected; otherwise the
            // label shows the format applied to 0.
            if (mPointCheck_IV.isSelected()) {
                mMoneyPointValue_TV.setText(String.format(mMoneyFormat, amountTotalInfo.virtualMoney));
            } else {
                mMoneyPointValue_TV.setText(String.format(mMoneyFormat, 0));
            }
            updateFreights(amountTotalInfo.amountList);
        }
    }


    @Override
    protected void updateBillView() {
        super.updateBillView();
        // Runs after the base update, replacing the submit label and hiding the saving views
        // inside the sum layout.
        mSubmitLabel_TV.setText(R.string.sdk_cart_hitao_yijiangou_submit);
        mCheckou_sum_Layout.findViewById(R.id.cart_main_info_price_save_views).setVisibility(View.GONE);
    }


    @Override
    protected void updateAddressViewForNonSelectMode() {
        super.updateAddressViewForNonSelectMode();

        // Shows ID verification only while the address list is hidden and the selected address has
        // no ID card. This method never hides it; in other cases it is left as the base set it.
        if (!mIsShowingList && mSelectedAddressInfo != null
                && !mSelectedAddressInfo.hasIdCard()) {
            // 地址列表没出现
            mIdVerify_Layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Until checkout info with an amount has loaded, tapping the coupon row does nothing.
        if (mCheckoutInfo == null || mCheckoutInfo.amount == null) {
            return;
        }
        UsablePMSParam param = new UsablePMSParam();
        // goodsTotal is filled with the item count, not a price; for example, 3 items gives "3".
        param.goodsTotal = mHaitaoGoodsInfo.getGoodsNum() + "";
        param.payTotal = mCheckoutInfo.amount.payTotal;
        param.supplierId = mCheckoutInfo.amount.getSuppliers();
        // onSelected ignores the info it receives. requestCheckoutInfo reads the selection back
        // from the controller, and a cancel leaves everything unchanged.
        VipPMSCreator.getVipPMSController().enterSelectHaitaoPMS(getActivity(),
                param, mHaitaoGoodsInfo, new SelectPMSCallback() {

                    @Override
                    public void onSelected(SelectPMSInfo selectedPMSInfo) {
                        //retrieve new checkout info
                        requestCheckoutInfo();
                    }

                    @Override
                    public void onUserCancel() {
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Runs after the base teardown and releases the haitao promotion selection held by the PMS
        // controller.
        super.onDestroy();
        //取消海淘优惠的使用
        VipPMSCreator.getVipPMSController().cancelUseHaitao(getActivity());
    }

    @Override
    protected void updatePayTypeViewForNonSelectMode() {
        // Replaces the base behaviour without calling super. A missing amount or a missing address
        // hides the pay list and drops both the pay fragment and the pay model.
        CheckoutInfo.AmountTotalInfo amountTotalInfo = mCheckoutInfo == null ? null : mCheckoutInfo.amount;

        if (amountTotalInfo == null) {
            mPayListContainer_Layout.setVisibility(View.GONE);
            mPayTypeSelectFragment = null;
            mOrderModelForPay = null;
            return;
        }
        AddressInfo curAddressInfo = mSelectedAddressInfo;

        if (curAddressInfo == null) {
            mPayListContainer_Layout.setVisibility(View.GONE);
            mPayTypeSelectFragment = null;
            mOrderModelForPay = null;
            return;
        }

        mPayListContainer_Layout.setVisibility(View.VISIBLE);
        // The pay model is rebuilt on each call from the pay total, suppliers, warehouse and the
        // selected address. After the haitao fields are added, the pay module renders the pay
        // types into the container.
        mOrderModelForPay = new OrderModelForPay(getPayTotalFor3rdPayment(amountTotalInfo),
                amountTotalInfo.getSuppliers(),
                CartSupport.getWarehouse(getActivity()),curAddressInfo.areaId,curAddressInfo.addressId,hasHaitaoGoods());
        mOrderModelForPay.independent = 1;
        mOrderModelForPay.brandId = mHaitaoGoodsInfo.getBrandId();
        mOrderModelForPay.goodsId = mHaitaoGoodsInfo.getGoods();
        mPayTypeSelectFragment = InternalModuleRegister.getPay().generatePayTypeView(getFragmentManager(),
                R.id.checkout_pay_list_container_frt,
                mOrderModelForPay);
        mPayListContainer_Layout.setVisibility(View.VISIBLE);
    }

    @Override
    protected WalletPaymentParam provideWalletPaymentParam(CheckoutInfo.AmountTotalInfo amountTotalInfo) {
        // Wallet payment uses the amount's pay total and the item's size id.
        WalletPaymentParam walletPaymentParam = new WalletPaymentParam(amountTotalInfo.payTotal,
                mHaitaoGoodsInfo.getSizeId());
        return walletPaymentParam;
    }

    @Override
    protected void cpTrigIdIdentifyCartUp() {
        // Reports the overseas variant of the event when the ID identify panel goes up.
        CpEvent.trig(CpConfig.event_prefix + "id_identify_oversea_up");
    }

    @Override
    protected void cpTrigIdIdentifyCartDown() {
        // Reports the overseas variant of the event when the ID identify panel goes down.
        CpEvent.trig(CpConfig.event_prefix + "id_identify_oversea_down");
    }

    @Override
    protected void setSelectedAddressInfoWhenChanged(AddressInfo addressInfo) {
        // Leaves list mode and scrolls the list back to its first row. It then stores the address
        // with setSelectedAddressInfoQuietly before re-requesting checkout info.
        mIsShowingList = false;
        mAddressList_LV.setSelection(0);

        setSelectedAddressInfoQuietly(addressInfo);

        // 无论本地是否有选中签到地址，均更新订单检验
        requestCheckoutInfo();
    }

}
