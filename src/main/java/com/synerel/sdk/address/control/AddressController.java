/*
 * Serves as the entry point for address screens and address network calls. For the manage, select,
 * add and modify screens it first asks the session to log in, and only once the session reports a
 * login does it store the caller's parameters and callback in fields and open the screen through
 * AddressCreator.getAddressFlow(). The screen reads those fields back through the getters and
 * reports its outcome through the matching dispatch method, which notifies the caller and clears
 * the fields. Network requests are built from the current session user and handed to the address
 * manager; results go to the caller through protected hooks. List, add, update and delete
 * successes broadcast ADDRESS_LIST_REFRESH, and a logout broadcast empties the cached addresses.
 */
package com.synerel.sdk.address.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.address.AddressActionConstants;
import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.model.request.DeleteAddressParam;
import com.synerel.sdk.address.model.request.GetAddressParam;
import com.synerel.sdk.address.model.request.GetAreaListParam;
import com.synerel.sdk.address.model.request.GetFullAreaLevelParam;
import com.synerel.sdk.address.model.request.GetIdcardParam;
import com.synerel.sdk.address.model.request.PostAddAddressParam;
import com.synerel.sdk.address.model.request.PostModifyAddressParam;
import com.synerel.sdk.address.model.request.VerifyIdCardParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;

import java.util.List;

/**
 * 此类包含两种功能，地址逻辑调用入口，地址界面调用控制
 */
public class AddressController {

	/**
	 * Creating the controller also subscribes it to the session logout action, so a logout
	 * received after construction runs resetAddress.
	 */
	public AddressController() {
		// When ClassVerifier.PREVENT_VERIFY is true this prints HackLoger's class object to
		// standard output; it changes no state of the controller, and the same block recurs in
		// every anonymous class below.
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
		mBroadcastReceiver = new BroadcastReceiver() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(HackLoger.class);
				}
			}

			@Override
			public void onReceive(Context context, Intent intent) {
				// The intent's contents are ignored; the receiver is registered only for
				// SESSION_LOGOUT, so any delivery means the addresses should be cleared.
				resetAddress();
			}
		};
		// 退出登录时清空地址
		LocalBroadcasts.registerLocalReceiver(mBroadcastReceiver, SessionActionConstants.SESSION_LOGOUT);
	}

	/**
	 * Holds the manage parameters from the moment login succeeds until dispatchManageAddress; null
	 * while no manage flow is pending.
	 */
	protected ManageAddressParam mManageAddressParam;

	/**
	 * If the login ends without a logged-in session, nothing is stored, no screen opens and the
	 * caller gets no signal.
	 */
	public void manageAddress(final Context context, final ManageAddressParam param) {
		InternalModuleRegister.getSession().startNormalLogin(context, new SessionCallback() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(HackLoger.class);
				}
			}

			@Override
			public void callback(UserEntity entity) {
				// The entity argument is not used; the session's own login state decides whether
				// the flow continues.
				if (InternalModuleRegister.getSession().isLogin()) {
					// Stored before the screen opens so that the screen can read it through
					// getManageAddressParam.
					mManageAddressParam = param;
					AddressCreator.getAddressFlow().enterManageAddress(context);
				}
			}
		});
	}

	public void dispatchManageAddress() {
		mManageAddressParam = null;
	}

	/**
	 * Manage address上层传递的参数获取
	 */
	public ManageAddressParam getManageAddressParam() {
		return mManageAddressParam;
	}

	/**
	 * The select parameters and callback form one pending pair, set together after login and
	 * cleared together by either select dispatch method.
	 */
	protected SelectAddressParam mSelectAddressParam;
	protected SelectAddressCallback mSelectAddressCallback;

	/**
	 * A second call that completes login before the first flow is dispatched overwrites the
	 * pending pair, so the earlier callback is never invoked.
	 */
	public void selectAddress(final Context context, SelectAddressParam param, final SelectAddressCallback callback) {
		// Copied into final locals because the parameters are not declared final but are read
		// inside the anonymous callback.
		final SelectAddressParam savedParam = param;
		final SelectAddressCallback savedCallback = callback;
		InternalModuleRegister.getSession().startNormalLogin(context, new SessionCallback() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(HackLoger.class);
				}
			}

			@Override
			public void callback(UserEntity entity) {
				if (InternalModuleRegister.getSession().isLogin()) {
					mSelectAddressParam = savedParam;
					mSelectAddressCallback = savedCallback;
					AddressCreator.getAddressFlow().enterSelectAddress(context);
				}
			}
		});
	}

	/**
	 * The caller is notified only when both the callback and the address are non-null; a null
	 * address clears the pair silently. Clearing in every case means each flow reports at most
	 * once.
	 */
	public void dispatchAddressSelected(AddressInfo addressSelected) {
		if (null != mSelectAddressCallback && null != addressSelected) {
			mSelectAddressCallback.onAddressSelected(addressSelected);
		}
		mSelectAddressParam = null;
		mSelectAddressCallback = null;
	}

	/**
	 * Cancellation clears the same pair, so after either selected or canceled a later dispatch
	 * does nothing.
	 */
	public void dispatchAddressSelectCanceled() {
		if (null != mSelectAddressCallback) {
			mSelectAddressCallback.onUserCanceled();
		}
		mSelectAddressParam = null;
		mSelectAddressCallback = null;
	}

	/**
	 * 地址选择上层传递的参数获取
	 */
	public SelectAddressParam getSelectAddressParam() {
		return mSelectAddressParam;
	}

	/**
	 * Pending pair for the add flow, following the same lifecycle as the select pair.
	 */
	protected AddAddressParam mAddAddressParam;
	protected AddAddressCallback mAddAddressCallback;

	public void addAddress(final Context context, AddAddressParam param, final AddAddressCallback callback) {
		final AddAddressParam savedParam = param;
		final AddAddressCallback savedCallback = callback;
		InternalModuleRegister.getSession().startNormalLogin(context, new SessionCallback() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(HackLoger.class);
				}
			}

			@Override
			public void callback(UserEntity entity) {
				if (InternalModuleRegister.getSession().isLogin()) {
					mAddAddressParam = savedParam;
					mAddAddressCallback = savedCallback;
					AddressCreator.getAddressFlow().enterAddAddress(context);
				}
			}
		});
	}

	/**
	 * As with selection, a null address or null callback skips the notification but still ends the
	 * pending add flow.
	 */
	public void dispatchAddressAdded(AddressInfo addressAdded) {
		if (null != mAddAddressCallback && null != addressAdded) {
			mAddAddressCallback.onAddressAdded(addressAdded);
		}
		mAddAddressParam = null;
		mAddAddressCallback = null;
	}

	public void dispatchAddressAddCanceled() {
		if (null != mAddAddressCallback) {
			mAddAddressCallback.onUserCanceled();
		}
		mAddAddressParam = null;
		mAddAddressCallback = null;
	}

	/**
	 * 地址添加上层传递的参数获取
	 */
	public AddAddressParam getAddAddressParam() {
		return mAddAddressParam;
	}

	protected ModifyAddressParam mModifyAddressParam;
	protected ModifyAddressCallback mModifyAddressCallback;

	/**
	 * Unlike the other screen entries, this one checks its input at once and throws before any
	 * login starts if param or param.addressInfo is null; a null callback is allowed because the
	 * dispatch methods check for it.
	 */
	public void modifyAddress(final Context context, ModifyAddressParam param, final ModifyAddressCallback callback) {
		if (null == param || null == param.addressInfo) {
			throw new NullPointerException("param addressInfo is null");
		}
		final ModifyAddressParam savedParam = param;
		final ModifyAddressCallback savedCallback = callback;
		InternalModuleRegister.getSession().startNormalLogin(context, new SessionCallback() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(HackLoger.class);
				}
			}

			@Override
			public void callback(UserEntity entity) {
				if (InternalModuleRegister.getSession().isLogin()) {
					mModifyAddressParam = savedParam;
					mModifyAddressCallback = savedCallback;
					AddressCreator.getAddressFlow().enterModifyAddress(context);
				}
			}
		});
	}

	/**
	 * Notifies only with a non-null callback and address, then ends the pending modify flow either
	 * way.
	 */
	public void dispatchAddressModified(AddressInfo addressModified) {
		if (null != mModifyAddressCallback && null != addressModified) {
			mModifyAddressCallback.onAddressModified(addressModified);
		}
		mModifyAddressParam = null;
		mModifyAddressCallback = null;
	}

	public void dispatchAddressModifyCanceled() {
		if (null != mModifyAddressCallback) {
			mModifyAddressCallback.onUserCanceled();
		}
		mModifyAddressParam = null;
		mModifyAddressCallback = null;
	}

	/**
	 * 地址修改上层传递的参数获取
	 */
	public ModifyAddressParam getModifyAddressParam() {
		return mModifyAddressParam;
	}

	/**
	 * 获取地址列表
	 */
	public List<AddressInfo> getAddressList() {
		// These three lookups delegate directly to the address manager and involve no login or
		// broadcast.
		return AddressCreator.getAddressManager().getAddressList();
	}

	/**
	 * 获取某个具体的地址信息
	 * 
	 * @param addressId
	 */
	public AddressInfo getAddressById(String addressId) {
		return AddressCreator.getAddressManager().getAddressById(addressId);
	}

	/**
	 * 获取默认地址
	 */
	public AddressInfo getDefaultAddress() {
		return AddressCreator.getAddressManager().getDefaultAddress();
	}

	/**
	 * 请求地址列表数据，如果获取成功，通知本地地址列表更新
	 * 
	 * @param callback
	 */
	public void requestAddressList(final Context context, final VipAPICallback callback) {
		// Token, id and secret are read from the session user at call time; the same param object
		// is handed to the success and failure hooks.
		final GetAddressParam param = new GetAddressParam(InternalModuleRegister.getSession().getUserEntity()
				.getUserToken(), InternalModuleRegister.getSession().getUserEntity().getUserId(),
				InternalModuleRegister.getSession().getUserEntity().getUserSecret());
		AddressCreator.getAddressManager().requestAddressList(param, new VipAPICallback() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(HackLoger.class);
				}
			}

			@Override
			public void onSuccess(Object data) {
				// Results go through protected hooks, so a subclass can change the handling
				// without touching the request code.
				onRequestAddressListSuccess(context, param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus exception) {
				onRequestAddressListFailed(context, param, callback, exception);
			}
		});
	}

	/**
	 * 请求快递地址列表，如果获取成功，通知本地地址列表更新
	 * 
	 * @param context
	 * @param callback
	 */
	public void requestAddressExpressList(final Context context, final VipAPICallback callback) {
		// Same as requestAddressList except for the manager method called; both share the list
		// hooks, so an express-list success also broadcasts a refresh.
		final GetAddressParam param = new GetAddressParam(InternalModuleRegister.getSession().getUserEntity()
				.getUserToken(), InternalModuleRegister.getSession().getUserEntity().getUserId(),
				InternalModuleRegister.getSession().getUserEntity().getUserSecret());
		AddressCreator.getAddressManager().requestAddressExpressList(param, new VipAPICallback() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(HackLoger.class);
				}
			}

			@Override
			public void onSuccess(Object data) {
				onRequestAddressListSuccess(context, param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus exception) {
				onRequestAddressListFailed(context, param, callback, exception);
			}
		});
	}

	/**
	 * 请求地址列表成功，回调并通知地址列表刷新
	 * 
	 * @param context
	 * @param param
	 * @param callback
	 * @param data
	 */
	protected void onRequestAddressListSuccess(Context context, GetAddressParam param, VipAPICallback callback, Object data) {
		// The callback must be non-null. It runs before the broadcast, so the caller receives the
		// data before receivers of ADDRESS_LIST_REFRESH react.
		callback.onSuccess(data);
		LocalBroadcasts.sendLocalBroadcast(AddressActionConstants.ADDRESS_LIST_REFRESH);
	}

	/**
	 * 请求地址列表失败
	 * 
	 * @param context
	 * @param param
	 * @param callback
	 * @param exception
	 */
	protected void onRequestAddressListFailed(Context context, GetAddressParam param, VipAPICallback callback,
			VipAPIStatus exception) {
		// Failures only forward the status; no refresh is broadcast because nothing changed.
		callback.onFailed(exception);
	}

	/**
	 * 为用户添加地址
	 * 
	 * @param addressInfo
	 * @param callback
	 */
	public void requestAddAddress(final Context context, final AddressInfo addressInfo, final VipAPICallback callback) {
		// Built like the list request, with the address to add appended as the fourth argument.
		final PostAddAddressParam param = new PostAddAddressParam(InternalModuleRegister.getSession().getUserEntity()
				.getUserToken(), InternalModuleRegister.getSession().getUserEntity().getUserId(), InternalModuleRegister
				.getSession().getUserEntity().getUserSecret(), addressInfo);
		AddressCreator.getAddressManager().addAddress(param, new VipAPICallback() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(HackLoger.class);
				}
			}

			@Override
			public void onSuccess(Object data) {
				onAddAddressSuccess(context, param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus exception) {
				onAddAddressListFailed(context, param, callback, exception);
			}
		});
	}

	/**
	 * 添加地址成功，回调并通知地址列表刷新
	 * 
	 * @param context
	 * @param param
	 * @param callback
	 * @param data
	 */
	protected void onAddAddressSuccess(Context context, PostAddAddressParam param, VipAPICallback callback, Object data) {
		// A successful add invalidates displayed lists, hence the broadcast after the caller is
		// told.
		callback.onSuccess(data);
		LocalBroadcasts.sendLocalBroadcast(AddressActionConstants.ADDRESS_LIST_REFRESH);
	}

	/**
	 * 添加地址失败
	 * 
	 * @param context
	 * @param param
	 * @param callback
	 * @param exception
	 */
	protected void onAddAddressListFailed(Context context, PostAddAddressParam param, VipAPICallback callback,
			VipAPIStatus exception) {
		callback.onFailed(exception);
	}

	/**
	 * 修改地址
	 * 
	 * @param addressInfo
	 * @param callback
	 */
	public void requestUpdateAddress(final Context context, final AddressInfo addressInfo, final VipAPICallback callback) {
		// The session fields and the edited address form the update request; success and failure
		// go through the update hooks.
		final PostModifyAddressParam param = new PostModifyAddressParam(InternalModuleRegister.getSession()
				.getUserEntity().getUserToken(), InternalModuleRegister.getSession().getUserEntity().getUserId(),
				InternalModuleRegister.getSession().getUserEntity().getUserSecret(), addressInfo);
		AddressCreator.getAddressManager().updateAddress(param, new VipAPICallback() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(HackLoger.class);
				}
			}

			@Override
			public void onSuccess(Object data) {
				onUpdateAddressSuccess(context, param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus exception) {
				onUpdateAddressFailed(context, param, callback, exception);
			}
		});
	}

	/**
	 * 修改地址成功，回调并通知地址列表刷新
	 * 
	 * @param context
	 * @param param
	 * @param callback
	 * @param data
	 */
	protected void onUpdateAddressSuccess(Context context, PostModifyAddressParam param, VipAPICallback callback, Object data) {
		// Same order as the other success hooks: caller first, then the list refresh broadcast.
		callback.onSuccess(data);
		LocalBroadcasts.sendLocalBroadcast(AddressActionConstants.ADDRESS_LIST_REFRESH);
	}

	/**
	 * 修改地址失败
	 * 
	 * @param context
	 * @param param
	 * @param callback
	 * @param exception
	 */
	protected void onUpdateAddressFailed(Context context, PostModifyAddressParam param, VipAPICallback callback,
			VipAPIStatus exception) {
		callback.onFailed(exception);
	}

	/**
	 * 删除某个地址
	 * 
	 * @param addressId
	 * @param callback
	 */
	public void requestDeleteAddress(final Context context, final String addressId, final VipAPICallback callback) {
		// Only the address id is sent beyond the session fields.
		final DeleteAddressParam param = new DeleteAddressParam(InternalModuleRegister.getSession().getUserEntity()
				.getUserToken(), InternalModuleRegister.getSession().getUserEntity().getUserId(), InternalModuleRegister
				.getSession().getUserEntity().getUserSecret(), addressId);
		AddressCreator.getAddressManager().deleteAddress(param, new VipAPICallback() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(HackLoger.class);
				}
			}

			@Override
			public void onSuccess(Object data) {
				onDeleteAddressSuccess(context, param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus exception) {
				onDeleteAddressFailed(context, param, callback, exception);
			}
		});
	}

	/**
	 * 删除地址成功，回调并通知地址列表刷新
	 * 
	 * @param context
	 * @param param
	 * @param callback
	 * @param data
	 */
	protected void onDeleteAddressSuccess(Context context, DeleteAddressParam param, VipAPICallback callback, Object data) {
		// Deletion success also triggers a list refresh after the caller's callback.
		callback.onSuccess(data);
		LocalBroadcasts.sendLocalBroadcast(AddressActionConstants.ADDRESS_LIST_REFRESH);
	}

	/**
	 * 删除地址失败
	 * 
	 * @param context
	 * @param param
	 * @param callback
	 * @param exception
	 */
	protected void onDeleteAddressFailed(Context context, DeleteAddressParam param, VipAPICallback callback,
			VipAPIStatus exception) {
		callback.onFailed(exception);
	}

	/**
	 * 校验身份证信息
	 * 
	 * @param realName
	 * @param idCard
	 * @param callback
	 */
	public void verifyIdCard(Context context, String realName, String idCard, VipAPICallback callback) {
		// Only token and secret are copied from the session; the user id is not set, and the
		// caller's callback receives the result directly, with no hook and no broadcast.
		VerifyIdCardParam param = new VerifyIdCardParam(realName, idCard);
		param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
		param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
		AddressCreator.getAddressManager().verifyIdCard(param, callback);
	}

	/**
	 * 获取身份信息
	 * 
	 * @param getIDparam
	 * @param callback
	 */
	public void getIdCard(GetIdcardParam getIDparam, VipAPICallback callback) {
		// The caller supplies the whole parameter; nothing is added from the session.
		AddressCreator.getAddressManager().getIdCard(getIDparam, callback);
	}

	/**
	 * 根据地区编号获取地址信息
	 * 
	 * @param context
	 * @param areaid
	 *            地区id
	 * @param callback
	 */
	public void requestAreaLevelInfo(final Context context, final String areaid, final VipAPICallback callback) {
		// Area lookups need no session data and send no refresh broadcast; only the area id is
		// sent.
		final GetAreaListParam param = new GetAreaListParam();
		param.areaid = areaid;

		AddressCreator.getAddressManager().requestAreaLevelInfo(param, new VipAPICallback() {
			{
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(HackLoger.class);
				}
			}

			@Override
			public void onSuccess(Object data) {
				onRequestAreaLevelInfoSuccess(context, param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus exception) {
				onRequestAreaLevelInfoFailed(context, param, callback, exception);
			}
		});
	}

	/**
	 * 获取地区列表成功
	 * 
	 * @param context
	 * @param param
	 * @param callback
	 * @param data
	 */
	protected void onRequestAreaLevelInfoSuccess(Context context, GetAreaListParam param, VipAPICallback callback, Object data) {
		// Passes data through unchanged; area data does not affect the address list, so nothing is
		// broadcast.
		callback.onSuccess(data);
	}

	/**
	 * 获取地区列表失败
	 * 
	 * @param context
	 * @param param
	 * @param callback
	 * @param exception
	 */
	protected void onRequestAreaLevelInfoFailed(Context context, GetAreaListParam param, VipAPICallback callback,
			VipAPIStatus exception) {
		callback.onFailed(exception);
	}

	/**
	 * 根据一个地区编号，获取该地区完整三级信息
	 * 
	 * @param context
	 * @param areaid
	 * @param callback
	 */
	public void requestFullAreaLevel(final Context context, final String areaid, final VipAPICallback callback) {
		final GetFullAreaLevelParam param = new GetFullAreaLevelParam();
		param.areaid = areaid;

		// Unlike requestAreaLevelInfo, the caller's callback goes straight to the manager with no
		// hooks in between.
		AddressCreator.getAddressManager().requestFullAreaLevel(param, callback);
	}

	/**
	 * The list is read before the reset because afterwards it could no longer tell whether
	 * anything was cleared. For example, two cached addresses lead to a reset plus one broadcast,
	 * while a null or empty list leads to a reset with no broadcast.
	 */
	public void resetAddress() {
		List<AddressInfo> list = getAddressList();
		boolean isListEmpty = (null == list || list.isEmpty());
		AddressCreator.getAddressManager().resetAddress();

		// 只有原来有数据的情况下，才刷新
		if (!isListEmpty) {
			LocalBroadcasts.sendLocalBroadcast(AddressActionConstants.ADDRESS_LIST_REFRESH);
		}
	}

	/**
	 * Kept as a field so the same receiver instance registered in the constructor stays referenced
	 * by the controller.
	 */
	protected BroadcastReceiver mBroadcastReceiver;
}
