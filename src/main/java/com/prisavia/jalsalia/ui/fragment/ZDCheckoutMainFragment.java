/*
 * Customizes the SDK checkout screen in four ways: it adds a header ad carousel, hides the points
 * UI whenever the "enable_point" switch is off, builds the checkout-info request itself, and
 * handles one order-creation failure code with a warehouse dialog. initView must run before
 * initData, because initData hands the AdLoopView found in initView to an AdController. The
 * point-hiding helpers run after the parent's own initPayTypeView and updatePointView, so they
 * override the parent's visibility each time points are redrawn. Any other order-creation failure
 * goes to CartSupport.showError, and submitting records an event before passing control to the
 * parent.
 */
package com.prisavia.jalsalia.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.component.switchs.SwitchManager;
import com.prisavia.jalsalia.ui.control.AdController;
import com.prisavia.jalsalia.ui.control.ZdCartController;
import com.prisavia.jalsalia.ui.widget.AdLoopView;
import com.synerel.sdk.address.Address;
import com.synerel.sdk.address.control.ModifyAddressParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.checkout.CheckoutCreator;
import com.synerel.sdk.checkout.model.request.CheckoutInfoParam;
import com.synerel.sdk.checkout.ui.NewCheckoutMainFragment;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.warehouse.control.WareHouseCreator;
import com.synerel.sdk.warehouse.modle.HouseResult;

import java.util.ArrayList;
import java.util.List;

public class ZDCheckoutMainFragment extends NewCheckoutMainFragment {

	@Override
	protected void initView(View contentView) {
		super.initView(contentView);
		mAdvertView = (AdLoopView) contentView.findViewById(R.id.adv_layout);
		mAdvertView.setActivity(this.getActivity());
		checkout_point_total_layout = contentView.findViewById(R.id.checkout_point_total_layout);
		// checkout_point_total_layout must be bound on the line above, because hideCheckoutPoint
		// reads it straight away.
		hideCheckoutPoint();
	}
	
	@Override
	protected void initData(View contentView, Bundle savedInstanceState) {
		super.initData(contentView, savedInstanceState);
		// Loads header ads for slot "217" into the view bound in initView; the controller is
		// local, so nothing here keeps a reference to it after loading starts.
		AdController HeaderAdController = new AdController(this.getActivity(), mAdvertView, "217");
		HeaderAdController.loadAd();
	}
	
	@Override
	protected void initPayTypeView(View contentView) {
		super.initPayTypeView(contentView);
		// Runs after the parent builds the pay-type view, so the point views it created already
		// exist and can be hidden.
		hidePointView();
	}
	
	@Override
	protected void updatePointView() {
		super.updatePointView();
		// Hiding is applied again after every parent update, because the parent may make the point
		// row visible again.
		hidePointView();
	}
	
	/**
	 * Hides the whole point-total block when "enable_point" is off; the switch defaults to false,
	 * so an unset switch also hides it.
	 */
	protected void hideCheckoutPoint()
	{
		if (!SwitchManager.getSwitchState("enable_point", false)) {
			checkout_point_total_layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Besides hiding the point row, this disables and deselects its checkbox so a hidden control
	 * cannot stay selected.
	 */
	protected void hidePointView()
	{
		if (!SwitchManager.getSwitchState("enable_point", false)) {
			mPointRootView.setVisibility(View.GONE);
			mPointCheck_IV.setEnabled(false);
			mPointCheck_IV.setSelected(false);
		}
	}
	
	protected View checkout_point_total_layout;
	private AdLoopView mAdvertView;

	/**
	 * The request combines the session's token and secret, the cart warehouse and source, the
	 * current area and any selected coupon into one CheckoutInfoParam; the progress shown here is
	 * hidden on both the success and failure paths.
	 */
	@Override
	protected void requestCheckoutInfo()
	{
		final Context context = getActivity();
		showProgress(context);
		CheckoutInfoParam param = new CheckoutInfoParam();
		param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
		param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
		param.warehouse = CartSupport.getWarehouse(context);
		param.source = CartSupport.getSource();
		param.areaId = mAreaId;
		// vmoney is set only when points are enabled: 1 if the point module uses points by
		// default, else 0. With the switch off, the param keeps its default value.
		if (SwitchManager.getSwitchState("enable_point", false)) {
			param.vmoney = InternalModuleRegister.getPoint().isDefaultUsePoint()? 1 : 0;	
		}
		// With no coupon chosen, selectPMSInfo is null and all three coupon fields are sent as
		// null.
		SelectPMSInfo selectPMSInfo = VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();
		param.couponType = selectPMSInfo == null ? null : selectPMSInfo.couponType;
		param.favourableId = selectPMSInfo == null ? null : selectPMSInfo.favourableId;
	    param.brandCoupon = selectPMSInfo == null ? null : selectPMSInfo.brandCoupon;
		CheckoutCreator.getCheckoutManager().requestCheckoutInfo(param, new VipAPICallback()
		{
			@Override
			public void onSuccess(Object data)
			{
				hideProgress(context);
				onRequestCheckoutInfoSuccess(context, data);
			}

			@Override
			public void onFailed(VipAPIStatus status)
			{
				hideProgress(context);
				onRequestCheckoutInfoFailed(context, status);
			}
		});
	}
	
	@Override
	protected void onCreateOrderFailed(final Context context, VipAPIStatus status)
	{
		// Code 15003 takes the warehouse path: it fetches the warehouses that match the current
		// one and offers a city or address change instead of a plain error.
		if(15003 == status.getCode())
		{
			String currentWarehouse = CartSupport.getWarehouse(context);
			WareHouseCreator.getWareHouseController().getSameWarehouseList(currentWarehouse, new VipAPICallback()
			{
				@Override
				public void onSuccess(Object data)
				{
					try
					{
						// The callback passes an untyped Object; a wrong type or a null list
						// throws here and is only logged, so no dialog appears.
						ArrayList<HouseResult> list = (ArrayList<HouseResult>) data;
						List<String> provinces = new ArrayList<String>();
						for(HouseResult houseResult : list)
						{
							// Null entries and empty short names are skipped; for example, the
							// names "A", "" and "B" give "A，B", joined with a full-width comma.
							if(houseResult != null && !TextUtils.isEmpty(houseResult.short_name))
							{
								provinces.add(houseResult.short_name);
							}
						}
						String joinProvinces = TextUtils.join("，", provinces);
						showWarehouseErrorDialog(String.format(context.getString(R.string.order_create_tip_warehouse_error_zd), joinProvinces));
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}

				@Override
				public void onFailed(VipAPIStatus status)
				{
					try
					{
						// If the same-warehouse lookup fails, the generic warehouse message is
						// shown without a list.
						showWarehouseErrorDialog(context.getString(R.string.order_create_tip_warehouse_error));
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		else
		{
			CartSupport.showError(context, status.getMessage());
		}
	}
	
	/**
	 * The left button sends the user to reset the city. The right button opens address editing for
	 * the selected address and passes whether an ID-card check is needed.
	 */
	protected void showWarehouseErrorDialog(String title)
	{
		CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
		dialog.text(title);
		dialog.leftBtn(R.string.order_create_tip_warehouse_error_op_change_warehouse, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialogInterface, int which)
			{
				CartSupport.goResetCity(getActivity());
			}
		}).rightBtn(R.string.order_create_tip_warehouse_error_op_change_address, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialogInterface, int which)
			{
				ModifyAddressParam param = new ModifyAddressParam(mSelectedAddressInfo, needVerifyIdCard());
				Address.modifyAddress(getActivity(), param, null);
			}
		}).build().show();
	}
	
	@Override
	protected void doSubmit(String password)
	{
		// The event fires before the parent submits, so it is recorded even if the submission then
		// fails.
		ZdCartController.trigCartAccountsEvent("active_weipintuan_pay_submit_order");
		super.doSubmit(password);
	}
}
