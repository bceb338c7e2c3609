/*
 * Static entry point that hands every address operation to the controller returned by
 * AddressCreator.getAddressController(): opening the manage, select, add and edit pages, reading
 * address data, and sending list, express, add, update, delete and area requests. Short overloads
 * build a default parameter object and call the fullest overload, so each call path ends in one
 * controller method. The controller is looked up again on every call, so one installed with
 * AddressCreator.setAddressController is used by all later calls. The one extra step is in
 * requestAddressList with an AddressNetWorkCallback, which checks the login session before any
 * request is sent.
 */
package com.synerel.sdk.address;

import android.content.Context;

import com.synerel.sdk.address.control.AddAddressCallback;
import com.synerel.sdk.address.control.AddAddressParam;
import com.synerel.sdk.address.control.AddressNetWorkCallback;
import com.synerel.sdk.address.control.ManageAddressParam;
import com.synerel.sdk.address.control.ModifyAddressCallback;
import com.synerel.sdk.address.control.ModifyAddressParam;
import com.synerel.sdk.address.control.SelectAddressCallback;
import com.synerel.sdk.address.control.SelectAddressParam;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.module.InternalModuleRegister;

import java.util.List;

/**
 * 地址管理入口类<br/>
 * 
 */
public class Address {

	/**
	 * Private so the class is never instantiated; every member is static.
	 */
	private Address() {
	}

	/**
	 * 以默认参数打开地址列表管理地址
	 */
	public static void manageAddress(Context context) {
		// A fresh ManageAddressParam gives the default behaviour for this call.
		manageAddress(context, new ManageAddressParam());
	}

	/**
	 * 用参数指定行为，打开地址列表管理地址
	 */
	public static void manageAddress(Context context, ManageAddressParam param) {
		AddressCreator.getAddressController().manageAddress(context, param);
	}

	/**
	 * 打开地址列表选择地址
	 * 
	 * @param callback
	 *            选择地址的回调
	 */
	public static void selectAddress(Context context, SelectAddressCallback callback) {
		// Passes a fresh SelectAddressParam, so page behaviour falls back to that class's
		// defaults.
		selectAddress(context, new SelectAddressParam(), callback);
	}

	/**
	 * 用参数指定行为，打开地址列表选择地址
	 * 
	 * @param callback
	 *            选择地址的回调
	 */
	public static void selectAddress(Context context, SelectAddressParam param, SelectAddressCallback callback) {
		AddressCreator.getAddressController().selectAddress(context, param, callback);
	}

	/**
	 * 调用添加地址页面
	 * 
	 * @param callback
	 *            添加地址的回调
	 */
	public static void addAddress(Context context, AddAddressCallback callback) {
		// The no-arg AddAddressParam reads AddressConfig.defaultShowVerifyIdCard when it is built,
		// so a change to that flag affects later calls.
		addAddress(context, new AddAddressParam(), callback);
	}

	/**
	 * 用参数指定行为，打开地址添加页面
	 * 
	 * @param callback
	 *            添加地址的回调
	 */
	public static void addAddress(Context context, AddAddressParam param, AddAddressCallback callback) {
		AddressCreator.getAddressController().addAddress(context, param, callback);
	}

	/**
	 * 更新地址，id为需要更新的地址ID
	 * 
	 * @param callback
	 *            编辑地址后的回调
	 */
	public static void modifyAddress(Context context, String addressId, ModifyAddressCallback callback) {
		// The id is first resolved through getAddressById, and whatever that returns is wrapped in
		// a ModifyAddressParam as is.
		modifyAddress(context, getAddressById(addressId), callback);
	}

	/**
	 * 更新地址
	 * 
	 * @param callback
	 *            编辑地址后的回调
	 */
	public static void modifyAddress(Context context, AddressInfo addressInfo, ModifyAddressCallback callback) {
		// Wraps the given AddressInfo so both entity overloads reach the single parameter-based
		// controller call.
		modifyAddress(context, new ModifyAddressParam(addressInfo), callback);
	}

	/**
	 * 用参数指定行为，打开地址编辑页面
	 * 
	 * @param callback
	 *            编辑地址后的回调
	 */
	public static void modifyAddress(Context context, ModifyAddressParam param, ModifyAddressCallback callback) {
		AddressCreator.getAddressController().modifyAddress(context, param, callback);
	}

	/**
	 * 获取当前地址列表
	 * 
	 * @return 地址列表
	 */
	public static List<AddressInfo> getAddressList() {
		return AddressCreator.getAddressController().getAddressList();
	}

	/**
	 * 获取地址根据id
	 * 
	 * @param id
	 *            地址id
	 * @return addressInfo 地址信息
	 */
	public static AddressInfo getAddressById(String id) {
		return AddressCreator.getAddressController().getAddressById(id);
	}

	/**
	 * 获取当前默认地址
	 * 
	 * @return 默认地址
	 */
	public static AddressInfo getDefaultAddress() {
		return AddressCreator.getAddressController().getDefaultAddress();
	}

	/**
	 * 请求地址信息列表
	 * 
	 * @param callback
	 *            请求回调
	 */
	public static void requestAddressList(Context context, VipAPICallback callback) {
		AddressCreator.getAddressController().requestAddressList(context, callback);
	}

	/**
	 * 请求地址信息列表, 结果经 AddressNetWorkCallback 通知; 未登录时为 onUserCanceled
	 */
	public static void requestAddressList(final Context context, final AddressNetWorkCallback callback) {
		// Without a login, onUserCanceled is called at once, no request is sent, and neither of
		// the other callback methods runs.
		if (!InternalModuleRegister.getSession().isLogin()) {
			callback.onUserCanceled();
			return;
		}
		// Adapts the generic VipAPICallback to AddressNetWorkCallback, translating the two
		// outcomes into the narrower callback.
		requestAddressList(context, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				// The data object is dropped, so the callback only learns that the request
				// succeeded and receives no list.
				callback.onAddressListNetWorkCallback();
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				// The captured context is passed along with the status, which is why both
				// parameters are declared final.
				callback.onFailed(context, status);
			}
		});
	}

	/**
	 * 获取可配送快递地址列表
	 * 
	 * @param callback
	 *            请求回调
	 */
	public static void requestAddressExpressList(Context context, VipAPICallback callback) {
		AddressCreator.getAddressController().requestAddressExpressList(context, callback);
	}

	/**
	 * 增加一条地址信息
	 * 
	 * @param addressInfo
	 * @param callback
	 */
	public static void requestAddAddress(Context context, AddressInfo addressInfo, VipAPICallback callback) {
		AddressCreator.getAddressController().requestAddAddress(context, addressInfo, callback);
	}

	/**
	 * 修改一条地址信息
	 * 
	 * @param addressInfo
	 * @param callback
	 */
	public static void requestUpdateAddress(Context context, AddressInfo addressInfo, VipAPICallback callback) {
		AddressCreator.getAddressController().requestUpdateAddress(context, addressInfo, callback);
	}

	/**
	 * 删除一条地址信息
	 * 
	 * @param addressId
	 * @param callback
	 */
	public static void requestDeleteAddress(Context context, String addressId, VipAPICallback callback) {
		AddressCreator.getAddressController().requestDeleteAddress(context, addressId, callback);
	}

	/**
	 * 获得指定区域的下一级区域信息
	 * 
	 * @param areaId
	 * @param callback
	 */
	public static void requestAreaLevelInfo(Context context, String areaId, VipAPICallback callback) {
		AddressCreator.getAddressController().requestAreaLevelInfo(context, areaId, callback);
	}

	/**
	 * 获取完整的区域层级信息
	 * 
	 * @param areaId
	 * @param callback
	 */
	public static void requestFullAreaLevel(Context context, String areaId, VipAPICallback callback) {
		AddressCreator.getAddressController().requestFullAreaLevel(context, areaId, callback);
	}

	/**
	 * 重置地址数据
	 */
	public static void resetAddress() {
		// Delegates the reset to the current controller, the same one the other calls here use.
		AddressCreator.getAddressController().resetAddress();
	}
}
