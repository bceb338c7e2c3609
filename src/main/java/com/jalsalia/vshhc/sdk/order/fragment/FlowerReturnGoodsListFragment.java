/*
 * Extends the return goods list. On the first visit it shows a one-time hint popup above the
 * second return-way button. It hides the delivery return option when the startup configuration
 * turns it off, and it records an event on each return submission. The popup is posted one second
 * after data setup and shown only if the fragment is still added.
 */
package com.jalsalia.vshhc.sdk.order.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.returngoods.ui.fragment.ReturnGoodsListFragment;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.manager.StartUpInfoConfiguration;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.base.utils.SharePreferencesUtil;

public class FlowerReturnGoodsListFragment extends ReturnGoodsListFragment {

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		super.initData(rootView, savedInstanceState);
		// The default of true means the hint shows on the first visit.
		boolean needShownPop = SharePreferencesUtil.getBoolean("need_show_return_way_delivary",true);
		if(needShownPop){
			// The flag is cleared before the delayed post, so the hint is tried only once, even if
			// the screen closes before it appears.
			SharePreferencesUtil.saveBoolean("need_show_return_way_delivary",false);
			BaseApplication.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The screen may be left within that second; a detached fragment has no window to show in.
					if (isAdded()) {
						showPopupWindow();
					}
				}
			}, 1000);
		}
	}

	@Override
	protected void onSubmitReturn() {
		super.onSubmitReturn();
		CpEvent.trig(CpBaseDefine.EVENT_RETURN_SUBMIT);
	}

	/**
	 * 退货途径相关
	 * */
	@Override
	public void returnWayEnable(boolean isHasPickup, boolean isHasDelivery) {
		// With the feature off, delivery is always reported as unavailable, whatever the caller
		// passed in.
		if (!StartUpInfoConfiguration.getInstance().isOpenDeliveryReturnPackage()) {
			// 未开启，直接传给父类 false
			super.returnWayEnable(isHasPickup, false);
		} else {
			// 开启，正常传递
			super.returnWayEnable(isHasPickup, isHasDelivery);
		}
	}

	public void showPopupWindow(){
		// The hint appears only when the second return-way button is visible.
		if(mReturnButtonWay2.getVisibility() == View.VISIBLE) {
			View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_show_delivary_popup, null);
			final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setOutsideTouchable(true);
			// A background drawable lets the outside-touchable popup close when the user taps
			// outside it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// Measuring with 0,0 (unspecified) gives the popup's natural size before it is shown.
			contentView.measure(0,0);
			LogUtils.debug("mmm",mReturnButtonWay2.getMeasuredWidth()+"   "+contentView.getMeasuredWidth()+"   "+mReturnButtonWay2.getMeasuredHeight()+"  "+contentView.getMeasuredHeight());
			// This centers the popup on the button; for example, a 300 px button and a 200 px
			// popup give 50.
			int offsetX = (mReturnButtonWay2.getMeasuredWidth()-contentView.getMeasuredWidth())/2;
			int offsetY = mReturnButtonWay2.getMeasuredHeight()+ contentView.getMeasuredHeight();
			// showAsDropDown places the popup under the button, so a negative offset of button
			// height plus popup height (for example 100 + 60 = 160) lifts it until its bottom
			// meets the button's top.
			popupWindow.showAsDropDown(mReturnButtonWay2,offsetX,-offsetY);
		}
	}

}
