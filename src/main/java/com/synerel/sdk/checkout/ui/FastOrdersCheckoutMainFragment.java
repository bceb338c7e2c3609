/*
 * Runs checkout for one buy-now item on top of NewCheckoutMainFragment, which supplies the page
 * state, views and request controller that it reads and writes. initData takes a FastOrdersInfo
 * from the "checkout_goods" argument and finishes the activity when none is found. Its ids and
 * quantity then feed the checkout-info request, the pay model and the order-creation request. Both
 * requests send checkoutType 2 and the current Haitao PMS coupon selection, which onDestroy
 * cancels. Changing the address requests checkout info again, so the amounts shown follow the new
 * address.
 */
package com.synerel.sdk.checkout.ui;

import android.content.Context;
import android.content.Intent;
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
import com.synerel.sdk.checkout.model.FastOrdersInfo;
import com.synerel.sdk.checkout.model.request.CheckoutBuyNowInfoParam;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.order.model.request.CreateBuyNowOrderParam;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.wallet.model.entity.WalletPaymentParam;

/**
 * 跨境结算主页面
 */
public class FastOrdersCheckoutMainFragment extends NewCheckoutMainFragment {

	/**
	 * Read without null checks by requestCheckoutInfo, doSubmit, createOrderModelForPay,
	 * updatePayTypeViewForNonSelectMode and provideWalletPaymentParam.
	 */
	protected FastOrdersInfo mFastOrdersInfo;
	/**
	 * Coupon total line in the money summary; onRequestCheckoutInfoSuccess shows it only while
	 * couponTotal parses above zero.
	 */
	private TextView mCoupon_total_value_TV;

	@Override
	protected String getPageName() {
		return "settleaccounts_abroad";
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.sdk_fragment_fast_checkout_main;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		mCoupon_total_value_TV = (TextView) view.findViewById(R.id.checkout_coupon_total_value_tv);
	}

	@Override
	protected void initData(View view, Bundle savedInstanceState) {
		super.initData(view, savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			mFastOrdersInfo = (FastOrdersInfo) arguments.getSerializable("checkout_goods");
		}
		// Covers both a missing arguments bundle and a missing or null "checkout_goods" entry.
		if (mFastOrdersInfo == null) {
			getActivity().finish();
		}
	}

	@Override
	protected void initListener() {
		super.initListener();
	}

	@Override
	protected void initAddressListenerForNonSelectMode() {
		super.initAddressListenerForNonSelectMode();
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.consignee_item_edit_llt) {
					onIdcardEditClicked();
				}
			}
		};
		// Only the edit area inside the current address block gets the listener, so a tap there
		// opens the address editor through onIdcardEditClicked.
		mCurrentAddress_Layout.findViewById(R.id.consignee_item_edit_llt).setOnClickListener(onClickListener);
	}

	@Override
	protected void createOrderModelForPay(CheckoutInfo.AmountTotalInfo amountTotalInfo, AddressInfo addressInfo) {
		super.createOrderModelForPay(amountTotalInfo, addressInfo);
		// The base class builds mOrderModelForPay first; the item's brand and goods ids are then
		// added to it.
		mOrderModelForPay.brandId = mFastOrdersInfo.brandId;
		mOrderModelForPay.goodsId = mFastOrdersInfo.goods;
	}

	@Override
	protected void requestCheckoutInfo() {
		final Context context = getActivity();
		showProgress(context);

		CheckoutBuyNowInfoParam param = new CheckoutBuyNowInfoParam();
		param.areaId = mAreaId;
		param.warehouse = CartSupport.getWarehouse(context);
		param.goods = mFastOrdersInfo.sizeId;
		param.goodsNum = mFastOrdersInfo.goodsNum;
		// doSubmit sends the same checkoutType, so the info request and the order request match.
		param.checkoutType = 2;
		SelectPMSInfo selectPMSInfo = VipPMSCreator.getVipPMSController().getCurrentUsedSelectHaitaoPMSInfo();
		// With no Haitao PMS selection the three coupon fields stay unset.
		if (selectPMSInfo != null) {
			param.favourableId = selectPMSInfo.favourableId;
			param.brandCoupon = selectPMSInfo.brandCoupon;
			param.couponType = selectPMSInfo.couponType;
		}
		param.userToken = InternalModuleRegister.getSession().getUserEntity().userToken;
		param.userSecret = InternalModuleRegister.getSession().getUserEntity().userSecret;
		// vmoney is 1 when the point module uses points by default, otherwise 0; doSubmit instead
		// reads the point checkbox.
		param.vmoney = InternalModuleRegister.getPoint().isDefaultUsePoint() ? 1 : 0;
		mCheckoutController.requestBuyNowCheckoutInfo(param, new VipAPICallback() {
			@Override
			public void onSuccess(Object result) {
				super.onSuccess(result);
				// Both callbacks hide the progress shown above before passing the result or status
				// to the matching handler.
				hideProgress(context);
				onRequestCheckoutInfoSuccess(context, result);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				hideProgress(context);
				onRequestCheckoutInfoFailed(context, status);
			}
		});
	}

	protected void onIdcardEditClicked() {
		CpEvent.trig(CpConfig.event_prefix + "checkout_editplace");
		// The selected address goes to the address editor; an edit replaces mSelectedAddressInfo
		// and redraws it, and a cancel changes nothing.
		ModifyAddressParam modifyAddressParam = new ModifyAddressParam(mSelectedAddressInfo, true);
        Address.modifyAddress(getActivity(), modifyAddressParam, new ModifyAddressCallback() {

			@Override
			public void onAddressModified(AddressInfo info) {
				mSelectedAddressInfo = info;
				updateAddressView();
			}

			@Override
			public void onUserCanceled() {
			}
		});
	}

	@Override
	protected void onReceiveBroadcast(String action, final Intent intent) {
		super.onReceiveBroadcast(action, intent);
	}

	@Override
	protected void doSubmit(String paypassword) {
		final Context context = getActivity();
		CartSupport.showProgress(context);
		// The coupon fields stay null when there is no Haitao selection, as in
		// requestCheckoutInfo.
		String couponType = null;
		String favourableId = null;
		String brandCoupon = null;
		SelectPMSInfo selectPMSInfo = VipPMSCreator.getVipPMSController().getCurrentUsedSelectHaitaoPMSInfo();
		if (selectPMSInfo != null) {
			couponType = selectPMSInfo.couponType;
			favourableId = selectPMSInfo.favourableId;
			brandCoupon = selectPMSInfo.brandCoupon;
		}

		CreateBuyNowOrderParam param = new CreateBuyNowOrderParam();
		param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
		param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
		param.invoice = mBillTitle;
		param.invoiceType = mBillType;
		param.addressId = mAddressId;
		param.warehouse = CartSupport.getWarehouse(context);
		param.goods = mFastOrdersInfo.sizeId;
		// The quantity is sent as text here, for example 3 becomes "3", whereas the info request
		// sends it as a number.
		param.goodsNum = mFastOrdersInfo.goodsNum + "";
		param.couponType = couponType;
		param.favourableId = favourableId;
		param.brandCoupon = brandCoupon;
		param.payType = mPaySelectModel.getPayTypeForNetwork();
		param.source = CartSupport.getSource();
		param.unionMark = CartConfig.unionMark;
		// Wallet use goes as 1 or 0, and the pay password is passed through as given.
		param.usePurse = isWalletPaySelected() ? 1 : 0;
		param.password = paypassword;
		// Points are taken from the checkbox state as "1" or "0", not from the point module
		// default.
		param.vmoney = (mPointCheck_IV.isSelected() ? 1 : 0) + "";
		param.checkoutType = 2;

		// Group, goods and activity ids come straight from the item passed in the arguments.
		param.grouponId = mFastOrdersInfo.groupId;
		param.gid = mFastOrdersInfo.goods;
		param.actNo = mFastOrdersInfo.actNo;


		// The third argument tells gotoPay whether cash on delivery is chosen; these callbacks do
		// not call super, unlike those in requestCheckoutInfo.
		mCheckoutController.gotoPay(context, param, mPaySelectModel.isCod(), new VipAPICallback() {
			@Override
			public void onSuccess(Object result) {
				hideProgress(context);
				onCreateOrderSuccess(context, result);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				hideProgress(context);
				onCreateOrderFailed(context, status);
			}
		});
	}

	@Override
	protected void onRequestCheckoutInfoSuccess(Context context, Object result) {
		super.onRequestCheckoutInfoSuccess(context, result);
		// Null when either mCheckoutInfo or its amount is missing, so the branch below needs only
		// one check.
		CheckoutInfo.AmountTotalInfo amountTotalInfo = mCheckoutInfo != null && mCheckoutInfo.amount != null
				? mCheckoutInfo.amount : null;
		// 展示优惠券
		if (amountTotalInfo != null && NumberUtils.getDouble(amountTotalInfo.couponTotal, 0) > 0) {
			// couponTotal parses with a default of 0, so null or unparsable text hides the line;
			// "12.5" is shown by putting "12.5" into the format string.
			String format = getString(R.string.sdk_cart_hitao_coupon_totlal);
			mCoupon_total_value_TV.setText(String.format(format, amountTotalInfo.couponTotal));
			mCoupon_total_value_TV.setVisibility(View.VISIBLE);
		} else {
			mCoupon_total_value_TV.setVisibility(View.GONE);
		}
	}

	@Override
	protected void updateMoneyDetailView() {
		super.updateMoneyDetailView();
		CheckoutInfo.AmountTotalInfo amountTotalInfo = mCheckoutInfo != null && mCheckoutInfo.amount != null
				? mCheckoutInfo.amount : null;
		// With no amounts, every money field is cleared, the summary is hidden, the cart timer
		// stops and freights are reset with null.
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
			// The label and value switch to the bonus total when codeBonusTotal is above zero;
			// otherwise they show couponTotal.
			if (NumberUtils.getDouble(amountTotalInfo.codeBonusTotal) > 0) {
				mGiftCard_total_label_TV.setText(R.string.checkout_money_bonus_total_label);
				mGiftCard_total_value_TV.setText(String.format(mMoneyFormat, amountTotalInfo.codeBonusTotal));
			} else {
				mGiftCard_total_label_TV.setText(R.string.checkout_money_coupon_total_label);
				mGiftCard_total_value_TV.setText(String.format(mMoneyFormat, amountTotalInfo.couponTotal));
			}
			float payTotal = NumberUtils.getFloat(amountTotalInfo.payTotal);
			float money = NumberUtils.getFloat(amountTotalInfo.virtualMoney);
			// The sum shown adds the virtual money back to payTotal; payTotal "90" with
			// virtualMoney "10" shows 100.0 in mMoneyFormat.
			mSum_TV.setText(String.format(mMoneyFormat, payTotal + money));

			if (NumberUtils.getDouble(amountTotalInfo.savingGoodsTotal) > 0) {
				mSaved_TV.setText(String.format(mSavedMoneyFormat, amountTotalInfo.savingGoodsTotal));
			} else {
				mSaved_TV.setText(null);
			}
			mCheckou_sum_Layout.setVisibility(View.VISIBLE);

			// The point value shows virtualMoney only while the point checkbox is selected;
			// otherwise it shows zero.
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
		// Runs after the base bill update so it overrides the submit label and hides the saving
		// views inside the summary.
		mSubmitLabel_TV.setText(R.string.sdk_cart_hitao_yijiangou_submit);
		mCheckou_sum_Layout.findViewById(R.id.cart_main_info_price_save_views).setVisibility(View.GONE);
	}

	@Override
	protected void updateAddressViewForNonSelectMode() {
		super.updateAddressViewForNonSelectMode();
		// This only shows the ID verification block, when the list is closed and the selected
		// address has no ID card; hiding it is left to the base class.
		if (!mIsShowingList && mSelectedAddressInfo != null) {
			if (!mSelectedAddressInfo.hasIdCard()) {
				mIdVerify_Layout.setVisibility(View.VISIBLE);
			}
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// 取消海淘券选中
		VipPMSCreator.getVipPMSController().cancelUseHaitao(getActivity());
	}

	@Override
	protected void updatePayTypeViewForNonSelectMode() {
		CheckoutInfo.AmountTotalInfo infoTotal = mCheckoutInfo != null ? mCheckoutInfo.amount : null;
		// With no amounts, or with no selected address, the pay list is hidden and the pay model
		// and pay-type fragment are dropped.
		if (infoTotal == null) {
			mPayListContainer_Layout.setVisibility(View.GONE);
			mPayTypeSelectFragment = null;
			mOrderModelForPay = null;
		} else {
			AddressInfo selectedAddressInfo = mSelectedAddressInfo;
			if (selectedAddressInfo == null) {
				mPayListContainer_Layout.setVisibility(View.GONE);
				mPayTypeSelectFragment = null;
				mOrderModelForPay = null;
			} else {
				mPayListContainer_Layout.setVisibility(View.VISIBLE);
				// The pay model takes the third-party pay total, suppliers, warehouse and the
				// selected address's area and address ids. It is then marked independent and given
				// the item's ids before the pay module builds the pay-type view into the
				// container.
				mOrderModelForPay = new OrderModelForPay(getPayTotalFor3rdPayment(infoTotal), infoTotal.getSuppliers(), CartSupport.getWarehouse(getActivity()), selectedAddressInfo.areaId, selectedAddressInfo.addressId, hasHaitaoGoods());
				mOrderModelForPay.independent = 1;
				mOrderModelForPay.brandId = mFastOrdersInfo.brandId;
				mOrderModelForPay.goodsId = mFastOrdersInfo.goods;
				mPayTypeSelectFragment = InternalModuleRegister.getPay().generatePayTypeView(getFragmentManager(), R.id.checkout_pay_list_container_frt, mOrderModelForPay);
				mPayListContainer_Layout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected WalletPaymentParam provideWalletPaymentParam( CheckoutInfo.AmountTotalInfo infoTotal){
		// The wallet request pairs the server payTotal with the item's sizeId.
		return new WalletPaymentParam(infoTotal.payTotal, mFastOrdersInfo.sizeId);
	}

	@Override
	protected void cpTrigIdIdentifyCartUp() {
		CpEvent.trig(CpConfig.event_prefix + "id_identify_oversea_up");
	}

	@Override
	protected void cpTrigIdIdentifyCartDown() {
		CpEvent.trig(CpConfig.event_prefix + "id_identify_oversea_down");
	}

	@Override
	protected void setSelectedAddressInfoWhenChanged(AddressInfo addressInfo) {
		// Closes the address list and scrolls it back to the top before setting the new address.
		mIsShowingList = false;
		mAddressList_LV.setSelection(0);
		setSelectedAddressInfoQuietly(addressInfo);

		// 在改变地址后刷新订单详情
		requestCheckoutInfo();
	}
}
