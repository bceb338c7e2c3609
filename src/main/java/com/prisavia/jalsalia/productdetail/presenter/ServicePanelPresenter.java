/*
 * Drives the customer-service panel of a product detail page and handles clicks on its buttons.
 * For supplier products it first shows no contact options, then asks ProductDetailManager for the
 * brand's contact data. When that data arrives, the panel shows a phone number, an online-service
 * link, both or neither, depending on what is present and on the current hour. Other products get
 * the platform's online service. onClick routes by view id to a login-gated web page, a
 * login-gated in-app service or the phone dialer, all reading fields stored by the response.
 */
package com.prisavia.jalsalia.productdetail.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.product.CustomPhoneResult;
import com.prisavia.jalsalia.api.model.product.PhoneResult;
import com.prisavia.jalsalia.api.model.product.ProductDetailResult;
import com.prisavia.jalsalia.productdetail.ProductDetailCPHelper;
import com.prisavia.jalsalia.productdetail.ProductDetailManager;
import com.prisavia.jalsalia.productdetail.viewcallback.ServicePanelView;
import com.prisavia.jalsalia.ui.helper.ZDAcsHelper;
import com.synerel.sdk.acs.AcsService;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;

public class ServicePanelPresenter implements View.OnClickListener {
	/**
	 * Contact data from the last successful request. It is null until then, which keeps the
	 * supplier online-service click inert.
	 */
	PhoneResult mPhone;

	Context mContext;
	ServicePanelView mCallback;
	ProductDetailResult mProduct;
	/**
	 * Formatted extension text and first phone number, set only when the response was handled
	 * inside service hours.
	 */
	String mExtensionNum;
	String mPhoneNum;

	public ServicePanelPresenter(Context context, ServicePanelView callback, ProductDetailResult product) {
		mContext = context;
		mCallback = callback;
		mProduct = product;
	}

	public void showServiceViews() {
		if (mProduct.is_supplier()) {
			mCallback.showSupplierNothing();
			// The panel shows nothing until the asynchronous response arrives and responseRequest
			// replaces that state.
			callRequest();
		} else {
			mCallback.showVipOnline(this);
		}
	}

	protected void callRequest() {
		// Only success is handled; on failure or a null payload the panel keeps its empty state.
		ProductDetailManager.getCustomService(mProduct.getBrand_id(), new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				CustomPhoneResult result = (CustomPhoneResult) data;
				if (null != result && result.data != null) {
					mPhone = result.data;
					responseRequest();
				}
			}
		});
	}

	protected void responseRequest() {
		boolean hasSupplierNum = false;
		boolean hasSupplierCustom = false;
		if (null != mPhone) {
			Time time = new Time();
			time.setToNow();
			int hour = time.hour;
			int start_hour = NumberUtils.getInt(mPhone.getStartHour());
			int end_hour = NumberUtils.getInt(mPhone.getEndHour());
			// The start hour is inclusive and the end hour exclusive: with 9 and 21 the number is
			// offered from 09:00 to 20:59 local time. Outside that window no phone or extension is
			// set here, but the online-service link can still appear.
			if (hour >= start_hour && hour < end_hour) {
				if (!TextUtils.isEmpty(mPhone.getVendorExtension())) {
					String param = mContext.getString(R.string.call_extension_number);
					mExtensionNum = String.format(param, mPhone.getVendorExtension());
				}
				if (!TextUtils.isEmpty(mPhone.getVendorPhone())) {
					// Spaces are removed and the list is split on commas, so "123 4, 567" yields
					// "1234" and "567", and only the first is used.
					String[] phoneNums = mPhone.getVendorPhone().replace(" ", "").split(",");
					if (phoneNums.length > 0) {
						mPhoneNum = phoneNums[0];
					}
				}
			}
			hasSupplierNum = !TextUtils.isEmpty(mPhoneNum);
			hasSupplierCustom = !TextUtils.isEmpty(mPhone.getCustomerServiceUrl());
		}

		// Both channels come first, then the link alone, then the number alone with the extension
		// after a tab.
		if (hasSupplierNum && hasSupplierCustom) {
			mCallback.showSupplierNumAndCustom(mPhoneNum, mExtensionNum, this);
		} else if (hasSupplierCustom) {
			mCallback.showSupplierCustomOnly(this);
		} else if (hasSupplierNum) {
			String phoneString = mContext.getString(R.string.plz_call_if_need_help);
			phoneString += mPhoneNum;
			if (!TextUtils.isEmpty(mExtensionNum)) {
				phoneString += "\t";
				phoneString += mExtensionNum;
			}
			mCallback.showSupplierNumOnly(phoneString, this);
		} else {
			mCallback.showSupplierNothing();
		}
	}

	@Override
	public void onClick(View v) {
		// The same presenter listens on several views, so the id decides the action; ids not
		// listed are ignored.
		switch (v.getId()) {
			case R.id.vip_online_service:
				launchAIService();
				break;
			case R.id.online_custom_layout:
			case R.id.custom_service_text:
				if (null != mPhone) {
					customForSupplier();
				}
				break;
			case R.id.custom_call_phone_layout:
			case R.id.custom_call_phone_num:
				callPhone();
				break;
		}
	}

	private void customForSupplier() {
		if (null != mPhone && null != mProduct) {
			// The web page opens only if the session reports a logged-in user when the login flow
			// calls back.
			Session.startNormalLogin(mContext, new SessionCallback() {
				@Override
				public void callback(UserEntity userEntity) {
					if (InternalModuleRegister.getSession().isLogin()) {
						Cordova.startCommonWebActivity(mContext, getOnlineCustomURL(mPhone.getCustomerServiceUrl(), mProduct.getBrand_id(), mProduct.getProduct_id()), concatOnlineCustomTitle());
					}
				}
			});
		}
	}

	private String getOnlineCustomURL(String url, String scheduleid, String productid) {
		// Parameters are joined with '&', so the service URL is expected to already hold a query
		// string; the brand id is sent as scheduleid.
		return url + "&cih_source_kind=3&scheduleid=" + scheduleid + "&productid=" + productid;
	}

	private String concatOnlineCustomTitle() {
		String brand_name = "";
		if (null != mProduct) {
			if (TextUtils.isEmpty(mProduct.getBrand_store_name())) {
				brand_name = mProduct.getTitle();
			} else {
				brand_name = mProduct.getBrand_store_name();
			}
		}
		// Names longer than five characters are cut, so "Abcdefgh" becomes "Abcde...-" before the
		// online-service label is appended.
		int len = brand_name.length();
		StringBuffer title = new StringBuffer();
		if (len > 5) {
			brand_name = brand_name.substring(0, 5).concat("...-");
		}
		title.append(brand_name);
		title.append(mContext.getString(R.string.online_service));
		return title.toString();
	}

	protected void launchAIService() {
		if (null != mProduct) {
			Session.startNormalLogin(mContext, new SessionCallback() {
				@Override
				public void callback(UserEntity userEntity) {
					if (InternalModuleRegister.getSession().isLogin()) {
						// The in-app service reads the product and brand ids from ZDAcsHelper, so
						// they are set before entering it.
						ZDAcsHelper.setProductId(mProduct.getProduct_id());
						ZDAcsHelper.setScheduleId(mProduct.getBrand_id());
						AcsService.enterAcsService(mContext);
					}
				}
			});
		}
	}

	protected void callPhone() {
		if (null != mPhoneNum) {
			try {
				if (isCanUseSim(mContext)) {
					// ACTION_DIAL opens the dialer with the number filled in rather than placing
					// the call; the tap is then recorded through ProductDetailCPHelper.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhoneNum));
					mContext.startActivity(intent);
                    ProductDetailCPHelper.getInstance().callService();
				} else {
					mCallback.showSimDisable();
				}
			} catch (Exception e) {
				// A failure to start the dialer is caught and only printed.
				e.printStackTrace();
			}
		}
	}

	protected boolean isCanUseSim(Context context) {
		TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Dialing goes ahead only when the SIM reports the ready state; any other state makes
		// callPhone show the SIM-disabled notice.
		return TelephonyManager.SIM_STATE_READY == mgr.getSimState();
	}
}
