/*
 * Runs the session step of a login or registration screen. It checks the form and the captcha,
 * asks UserService in a task to create a session, and then either shows a captcha image or hands
 * off to the subclass through next(). A snapshot of device data is built once in the constructor,
 * turned into JSON with Gson, and sent unchanged with every session request. Calls start at
 * startSessionProcess. onConnection makes the network call, and onProcessData or onException
 * handles what comes back.
 */
package com.prisavia.jalsalia.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.NetworkHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.bitmap.ImageUtils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.TipsDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.middleware.FdsSessionResult;
import com.jalsalia.sdk.middleware.service.UserService;
import com.jalsalia.sdk.presenter.IView;
import com.jalsalia.sdk.presenter.TaskPresenter;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.util.Des3Helper;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.viplog.LogConfig;

public abstract class SessionPresenter extends TaskPresenter {
	/**
	 * validateVerifyCode fills this as a side effect with the trimmed captcha text, and only while
	 * the captcha row is shown.
	 */
	protected String verify_code;

	protected Activity activity;

	private Animation animation;

	protected String sid;

	private String devDataJson;

	/**
	 * The animation, validation and captcha methods use this without null checks, so it must be
	 * assigned before any session process starts.
	 */
	protected ISessionView iSessionView;

	protected static final int TOAST_TIPS_TYPE = 2;
	protected static final int DIALOG_TIPS_TYPE = 1;

	public static final int CREATE_SESSION = 12;

	/**
	 * Kept so that the dialog callback can restart the process with the same type.
	 */
	private String session_type;

	public SessionPresenter(Fragment fragment) {
		// getActivity() must return non-null here, because getDevData reads system services and
		// settings through this activity on the next line.
		this.activity = fragment.getActivity();
		// Collected once for each presenter, so later changes to location, network or user name
		// are not sent until a new presenter is built.
		this.devDataJson = new Gson().toJson(getDevData());
		this.animation = AnimationUtils.loadAnimation(activity,
				R.anim.account_icon_refresh_anim);
		animation.setInterpolator(new LinearInterpolator());
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		switch (action) {
		case CREATE_SESSION:
			startRefreshAnim();
			Thread.sleep(500);
			// The params follow the order used in startSessionProcess: session type, then status.
			// The int status is autoboxed, so this Integer cast holds.
			result = new UserService(activity).createSession(
					(String) params[0], devDataJson, (Integer) params[1]);
			break;
		}
		return result;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
		switch (action) {
		case CREATE_SESSION:
			stopRefreshAnim();
			if (data != null) {
				RestResult<FdsSessionResult> result = (RestResult<FdsSessionResult>) data;
				FdsSessionResult sessionResult = result.data;
				sid = sessionResult.getSid();
				// A need_verify of 1 means a captcha must be entered. The Base64 image is decoded
				// and shown, and the progress dialog is closed so the user can type. Any other
				// value goes straight to the subclass step.
				if (sessionResult.getNeed_verify() == 1) {
					SimpleProgressDialog.dismiss();
					showVerifyImage(ImageUtils.base64ToBitmap(sessionResult
							.getVerify_str()));// 设置验证码图片
				} else {
					next();
				}
			} else {
				SimpleProgressDialog.dismiss();
				// A null result is sent down the exception path with an empty Exception, so the
				// user still sees a toast.
				this.onException(action, new Exception(), params);
			}
			break;
		}
	}

	@Override
	public void onException(int action, Exception e, Object... params) {
		switch (action) {
		case CREATE_SESSION:
			stopRefreshAnim();
			SimpleProgressDialog.dismiss();
			ToastUtils.show(activity, Utils.getExceptionMsg(e));
			break;
		}
	}

	private void startRefreshAnim() {
		// The spin only runs while the captcha row is visible. Starting it is posted with
		// runOnUiThread because onConnection calls this.
		if (iSessionView.getVerifyLl().isShown()) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					iSessionView.getRefreshBtn().startAnimation(animation);
				}
			});
		}
	}

	private void stopRefreshAnim() {
		if (iSessionView.getVerifyLl().isShown()) {
			iSessionView.getRefreshBtn().clearAnimation();
		}
	}

	/**
	 * Status 0 is an attempt started by the user: the form and captcha are checked first, and
	 * isSecond true skips creating a session and calls next() directly. Any other status, such as
	 * the 1 from the dialog callback, skips the checks and requests a new session.
	 */
	public void startSessionProcess(String session_type, int status, boolean isSecond) {
		this.session_type = session_type;
		if (status == 0) {
			if (validate()) {
				if (isSecond) {
					next();
				} else {
					asyncTask(CREATE_SESSION, session_type, status);
				}
			}
		} else {
			asyncTask(CREATE_SESSION, session_type, status);
		}
	}

	private boolean validate() {
		if (validateForm()) {
			return validateCode();
		}
		return false;
	}

	protected boolean validateCode() {
		boolean result = true;
		// validateVerifyCode returns true when the captcha row is hidden, so only an empty captcha
		// field that is visible fails here.
		if (!validateVerifyCode()) {
			showMsg(TOAST_TIPS_TYPE, R.string.login_user_passport_blank);
			iSessionView.getVerifyEt().requestFocus();
			result = false;
		}
		return result;
	}

	protected boolean validateVerifyCode() {
		if (iSessionView.getVerifyLl().isShown()) {
			verify_code = iSessionView.getVerifyEt().getText().toString()
					.trim();
			if (verify_code.trim().equals("")) {
				return false;
			}
		}
		return true;
	}

	protected void showDefaultMsg() {
		if (iSessionView instanceof LoginPresenter.ILoginView) {
			showMsg(TOAST_TIPS_TYPE, R.string.toast_error_login_fail);
		} else {
			showMsg(TOAST_TIPS_TYPE, R.string.regist_failed);
		}
	}
	
	private Runnable getDialogCallBack(){
		// While the captcha is visible, closing the tips dialog clears the typed code and requests
		// a fresh session with status 1, which skips the checks. Otherwise the dialog gets no
		// callback.
		return iSessionView.getVerifyLl().isShown() ? new Runnable() {
			@Override
			public void run() {
				resetVerifyEt();
				startSessionProcess(session_type, 1, false);
			}
		} : null;
	}

	protected void showMsg(int msgType, final int msg) {
		// Messages are dropped when the activity is null or finishing. A msgType other than the
		// two tips constants shows nothing.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		switch (msgType) {
		case DIALOG_TIPS_TYPE:
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TipsDialog.show(activity, activity.getString(msg),
							getDialogCallBack());
				}
			});
			break;
		case TOAST_TIPS_TYPE:
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.show(activity,
							activity.getString(msg));
				}
			});
			break;
		}
	}

	protected void showMsg(int msgType, final String msg) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		switch (msgType) {
		case DIALOG_TIPS_TYPE:
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TipsDialog.show(activity, msg, getDialogCallBack());
				}
			});
			break;
		case TOAST_TIPS_TYPE:
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ToastUtils.show(activity, msg);
				}
			});
			break;
		}
	}

	private String getNet() {
		int netType = NetworkHelper.getNetWork(activity);
		// Any network type other than 2 or 3, including 4, is reported as "wifi".
		String net = "wifi";
		switch (netType) {
		case 2:
			net = "2g";
			break;
		case 3:
			net = "3g";
			break;
		case 4:
			net = "wifi";
			break;
		}
		return net;
	}

	private DevData getDevData() {
		DevData devData = new DevData();
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		devData.mid = SdkConfig.self().getMid();
		devData.app_name = SdkConfig.self().getAppName();
		devData.app_version = SdkConfig.self().getApp_version();
		devData.app_channel = SdkConfig.self().getUmenId();
		devData.os = "Android";
		devData.os_version = android.os.Build.VERSION.SDK_INT;
		devData.model = android.os.Build.MODEL;
		devData.resolution = BaseApplication.screenWidth + "*" + BaseApplication.screenHeight;

		// user_id and login_name both hold the session user name.
		devData.user_id = SdkConfig.self().getSessionUserName();
		devData.login_name = SdkConfig.self().getSessionUserName();

		devData.longitude = LogConfig.getValueByKey(activity, "log_longitude", String.class);
		devData.latitude = LogConfig.getValueByKey(activity, "log_latitude", String.class);
		devData.province = LogConfig.getValueByKey(activity, "log_province", String.class);

		devData.warehouse = SdkConfig.self().getWarehouse();
		devData.service_provider = getProvidersName(tm);
		devData.network = getNet();
		devData.imsi = tm.getSubscriberId();

		String deviceId = tm.getDeviceId();
		// If the telephony device id is null or empty, ANDROID_ID is used instead, so cc_id and
		// pp_id can then encode the same value.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(activity.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		devData.cc_id = Des3Helper.des3EncodeECB(deviceId, 0);
		devData.pp_id = Des3Helper.des3EncodeECB(
				Settings.Secure.getString(activity.getContentResolver(),
						Settings.Secure.ANDROID_ID), 0);

		devData.iccid = tm.getSimSerialNumber();
		devData.factory = android.os.Build.MANUFACTURER;
		return devData;
	}

	private String getProvidersName(TelephonyManager telephonyManager) {
		String ProvidersName = "";
		String imsi = telephonyManager.getSubscriberId();
		if (imsi != null) {
			// Known IMSI prefixes map to provider labels. A null IMSI or any other prefix leaves
			// the label empty.
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				ProvidersName = "CMCC";
			} else if (imsi.startsWith("46001")) {
				ProvidersName = "CUCC";
			} else if (imsi.startsWith("46003")) {
				ProvidersName = "CTCC";
			}
		}
		return ProvidersName;
	}

	private void showVerifyImage(Bitmap bm) {
		iSessionView.getVerifyLl().setVisibility(View.VISIBLE);
		iSessionView.getVerifyImageView().setImageBitmap(bm);
	}

	private void resetVerifyEt() {
		iSessionView.getVerifyEt().setText(
				"");
	}

	/**
	 * 返回除待验证码之外的其他参数，不符合要求返回false
	 */
	abstract boolean validateForm();

	abstract void next();

	abstract boolean otherInfoHasNull();

	abstract void setViewBySessionInfoNull(boolean isNull);

	public void checkSessionInfoNull() {
		// Passes true when the subclass reports a missing field or the visible captcha field is
		// empty. Calling this also updates verify_code.
		setViewBySessionInfoNull(otherInfoHasNull() || !validateVerifyCode());
	}

	public interface ISessionView extends IView {
		ImageButton getRefreshBtn();

		EditText getVerifyEt();

		ImageView getVerifyImageView();

		LinearLayout getVerifyLl();
	}

	/**
	 * Gson writes these public fields under their own names as JSON keys, so renaming a field
	 * changes the payload sent to createSession.
	 */
	private static class DevData {
		public String mid;
		public String app_name;
		public String app_version;
		public String app_channel;
		public String os;
		public int os_version;
		public String model;
		public String resolution;
		public String login_name;
		public String user_id;
		public String longitude;
		public String latitude;
		public String province;
		public String warehouse;
		public String service_provider;
		public String network;
		public String imsi;
		public String cc_id;
		public String pp_id;
		public String iccid;
		public String factory;

	}
}
