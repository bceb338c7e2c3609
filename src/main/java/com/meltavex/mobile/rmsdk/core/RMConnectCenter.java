/*
 * Process-wide facade for an SDK's sign-in and API calls. getInstance builds a single instance on
 * the first call. It gives that instance an OAuth helper, a bean requester, an HTTP client and an
 * error handler, all made from the first Context, and prepares the AccessTokenManager. Sign-in and
 * lifecycle calls go to the OAuth helper. User data is cached in mUserInfo and mirrored in the
 * AccessTokenManager. Requests run either synchronously through the bean requester or on a
 * two-thread pool that reports to a ResponseListener. When the helper a method needs is absent,
 * that method does nothing or returns null, false or -1.
 */
package com.meltavex.mobile.rmsdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltavex.mobile.rmsdk.core.async.ResponseListener;
import com.meltavex.mobile.rmsdk.core.base.AppInfo;
import com.meltavex.mobile.rmsdk.core.base.RequestBase;
import com.meltavex.mobile.rmsdk.core.base.ResponseBase;
import com.meltavex.mobile.rmsdk.core.base.UserInfo;
import com.meltavex.mobile.rmsdk.core.errorhandler.ErrorHandler;
import com.meltavex.mobile.rmsdk.core.exception.RRException;
import com.meltavex.mobile.rmsdk.core.httpclient.RenRenHttpClient;
import com.meltavex.mobile.rmsdk.core.utils.StatUtil;
import com.meltavex.mobile.rmsdk.oauth.auth.RenRenOAuth;
import com.meltavex.mobile.rmsdk.oauth.beanrequest.BeanRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;

public class RMConnectCenter {
	
	/******** debug mode **********/
	private static final boolean DEBUG = false;
	private static final String TAG = "RMConnectCenter";
	/**
	 * getUserId returns this when no user data is available.
	 */
	private static final int ILLEGAL_USER_ID = -1;
	/**
	 * Holds the Context given to the first getInstance call. Later calls ignore their argument.
	 */
	private static RMConnectCenter mInstance;
	
	private AppInfo mAppInfo;
	private RenRenOAuth mRenRenOAuth;
	private Context mContext;
	
	private BeanRequest mBeanRequest;
	private RenRenHttpClient mHttpClient;
	private ErrorHandler mErrorHandler;
	/**
	 * Starts as the full privilege scope list and is replaced by initOAuthRequest.
	 */
	private String RequestAccessScopes;
	private RMConnectCenter.OnAccessTokenExpiredListener mOnAccessTokenExpiredListener;
	/**
	 * Filled lazily by getUserInfo or directly by setUserInfo, and cleared by logout.
	 */
	private UserInfo mUserInfo;
	private AccessTokenManager mAccessTokenManager;
	/**
	 * Created on the first asynchronous request.
	 */
	private ExecutorService mPool;
	private boolean mSwitchUser;
	
	/** Told whether the stored sign-in was accepted. */
	public interface AuthVerifyListener {
		void onAuthVerifySuccess();

		void onAuthVerifyFailed();
	}

	public interface OnAccessTokenExpiredListener {
	}
	
	
	/**
	 * 获取OAuth请求的scope
	 */
	public String getRequestAccessScopes()
	{
		return RequestAccessScopes;
	}
	
	/**
	 * 获取是否切换用户
	 */
	public boolean getSwitchUser()
	{
		return mSwitchUser;
	}
	
	/**
	 * 获取OAuth请求的初始化
	 * 
	 * @param scopes OAuth请求的scope, 为null时使用全部权限
	 * @param switchUser    是否切换用户
	 */
	public void initOAuthRequest(String scopes, boolean forceDialog, boolean switchUser)
	{
		// Null means every privilege scope. An empty string is kept as given. The forceDialog
		// argument is not stored.
		if (null == scopes) {
			this.RequestAccessScopes = PrivilegeUtil.getAllPrivileageScopes();
		}
		else {
			this.RequestAccessScopes =scopes;

		}
		this.mSwitchUser = switchUser;
	}
	
	/**
	 * The lock makes concurrent first calls create one instance, and the other callers wait until
	 * its fields are filled. The auth type is set before checkConsistent runs.
	 */
	public static synchronized RMConnectCenter getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new RMConnectCenter(context);
			mInstance.mRenRenOAuth = RenRenOAuth.getInstance(context);
			mInstance.mBeanRequest = BeanRequest.getInstance(context);
			mInstance.mHttpClient = RenRenHttpClient.getInstance(context);
			mInstance.mErrorHandler = new ErrorHandler(context);
			mInstance.RequestAccessScopes = PrivilegeUtil.getAllPrivileageScopes();
			// set credential
			AccessTokenManager.getInstance(context).setAuthType("OAuth");
			// 保证目前和旧版的登录信息保持一致
			AccessTokenManager.getInstance(context).checkConsistent();
		}
		return mInstance;
	}

	private RMConnectCenter(Context context) {
		mContext = context;
	}

	/**
	 * Dropped silently when no OAuth helper exists.
	 */
	public void setLoginListener(LoginListener loginListener) {
		if (mRenRenOAuth != null) {
			mRenRenOAuth.setLoginListener(loginListener);
		}
	}
	
	public LoginListener getLoginListener() {
		if (mRenRenOAuth != null) {
			return mRenRenOAuth.getLoginListener();
		}
		return null;
	}
	
	public void setAuthVerifyListener(AuthVerifyListener authVerifyListener) {
		if (mRenRenOAuth != null) {
			mRenRenOAuth.setAuthVerifyListener(authVerifyListener);
		}
	}
	
	public void setOnAccessTokenExpiredListener(
			OnAccessTokenExpiredListener onAccessTokenExpiredListener) {
		mOnAccessTokenExpiredListener = onAccessTokenExpiredListener;
	}
	
	public RMConnectCenter.OnAccessTokenExpiredListener getOnAccessTokenExpiredListener() {
		return mOnAccessTokenExpiredListener;
	}
	
	static void LOGD(String message) {
	}
	
    public String getSDKVersion() {
        return "4.0.1";
    }
	
	/**
	 * All three values must be non-null or an IllegalArgumentException is thrown. Each call
	 * replaces the whole AppInfo and then records a login statistic.
	 */
	public void setClientInfo(String apikey, String secretKey,
			String applicationId) {
		if (apikey == null || secretKey == null || applicationId == null) {
			throw new IllegalArgumentException(
					"arguments in setClientInfo can not be NULL");
		}
		mAppInfo = new AppInfo();
		mAppInfo.setApiKey(apikey);
		mAppInfo.setAppSecret(secretKey);
		mAppInfo.setAppId(applicationId);
		
		StatUtil.loginStat(mContext);
	}

	/**
	 * Acts only when the launching intent carries a non-empty access_token extra. On a new thread
	 * it stores the scope, which may be null, and then calls setAccessToken, so verify runs off
	 * the calling thread.
	 */
	public void initFromLauncher(Activity activity) {
		LOGD("[micro client]: get param from intent");
		if (activity != null) {
			Intent startActivityIntent = activity.getIntent();
			if (startActivityIntent != null) {
				final String accessToken = startActivityIntent.getStringExtra("access_token");
				final String scope = startActivityIntent.getStringExtra("scope");
				if (!TextUtils.isEmpty(accessToken)) {
					LOGD("[micro client]: get access token : " + accessToken + " scope : " + scope);
					new Thread() {
						public void run() {
							getAccessTokenManager().setScope(scope);
							setAccessToken(accessToken);
						}
					}.start();
				}
			}
		}
	}

	public void login(Activity activity) {
		if (mRenRenOAuth != null) {
			mRenRenOAuth.login(activity);
		}
	}

	public void login(Activity activity, boolean onlyMicroClient) {
		if (mRenRenOAuth != null) {
			mRenRenOAuth.login(activity, onlyMicroClient);
		}
	}
	
	public void loginWithOAuth(Activity activity) {
		if (mRenRenOAuth != null) {
			mRenRenOAuth.loginWithOAuth(activity);
		}
	}
	
	public void registe() {
		if (mRenRenOAuth != null) {
			mRenRenOAuth.registe();
		}
	}

	public void verify() {
		if (mRenRenOAuth != null) {
			mRenRenOAuth.verify();
		}
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mRenRenOAuth != null) {
			return mRenRenOAuth.onActivityResult(requestCode, resultCode, data);
		}
		return false;
	}

	
	/**
	 * The app keys are written under apiKey, appId, appSecret and sdkTime only when setClientInfo
	 * or a restore has created mAppInfo. The OAuth helper then adds its own state.
	 */
	public void onSaveInstanceState(Bundle outState) {
		if (mAppInfo != null) {
			outState.putString("apiKey", mAppInfo.getApiKey());
			outState.putString("appId", mAppInfo.getAppId());
			outState.putString("appSecret", mAppInfo.getAppSecret());
			outState.putLong("sdkTime", mAppInfo.getSDKStartTime());
		}
		if (mRenRenOAuth != null) {
			mRenRenOAuth.onSaveInstanceState(outState);
		}
	}

	
	public void onResume() {
		// do nothing
	}

	/**
	 * Rebuilds AppInfo from the bundle. Absent string keys give null, and an absent sdkTime gives
	 * 0. With a null bundle, mAppInfo is left alone, but the helper still receives null.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mAppInfo = new AppInfo();
			mAppInfo.setApiKey(savedInstanceState.getString("apiKey"));
			mAppInfo.setAppId(savedInstanceState.getString("appId"));
			mAppInfo.setAppSecret(savedInstanceState.getString("appSecret"));
			mAppInfo.setSDKStartTime(savedInstanceState.getLong("sdkTime"));
		}
		if (mRenRenOAuth != null) {
			mRenRenOAuth.onRestoreInstanceState(savedInstanceState);
		}
	}

	/**
	 * Drops the cached user first, then clears the stored login for the current UID, and only then
	 * logs out through the helper.
	 */
	public void logout() {
		mUserInfo = null;
		AccessTokenManager am = getAccessTokenManager();
		am.clearUserLoginInfoByUid(am.getUID());
		if (mRenRenOAuth != null) {
			mRenRenOAuth.logout();
		}
	}
	
	/**
	 * Fetched lazily from the stored Context and then reused.
	 */
	private AccessTokenManager getAccessTokenManager()
	{
		if (mAccessTokenManager == null) {
			mAccessTokenManager = AccessTokenManager.getInstance(mContext);
		}
		return mAccessTokenManager;
	}
	
	public boolean hasLogin() {
		return getAccessTokenManager().getLoginStatus();
	}

	/**
	 * Returns -1 when there is no OAuth helper or when getUserInfo finds neither a session nor a
	 * token.
	 */
	public long getUserId() {
		if (mRenRenOAuth != null) {
			UserInfo uInfo = getUserInfo();
			if (uInfo != null) {
				return uInfo.getUserId();
			}
		}
		return ILLEGAL_USER_ID;
	}

	public String getUsername() {
		if (mRenRenOAuth != null) {
			UserInfo uInfo = getUserInfo();
			if (uInfo != null) {
				return uInfo.getUserName();
			}
		}
		return null;
	}

	public String getApiKey() {
		return (mAppInfo != null) ? mAppInfo.getApiKey() : null;
	}

	public String getSecret() {
		return (mAppInfo != null) ? mAppInfo.getAppSecret() : null;
	}

	public String getAppId() {
		return (mAppInfo != null) ? mAppInfo.getAppId() : null;
	}

	public long getSDKStartTime() {
		// Returns -1 before any AppInfo exists.
		return (mAppInfo != null) ? mAppInfo.getSDKStartTime() : -1;
	}
	
	public boolean isNetworkAvailable() {
		return (mHttpClient != null) ? mHttpClient.isNetworkAvailable() : false;
	}

	/**
	 * Returns the cached object if there is one. Otherwise it builds one from the token manager
	 * when a session or an access token is stored, and returns null when neither is. Once built,
	 * it is not rebuilt, so later changes in the token manager stay unseen until logout clears the
	 * cache or setUserInfo replaces it.
	 */
	public UserInfo getUserInfo() {
		if (this.mUserInfo != null) {
			return this.mUserInfo;
		}
		else {
			AccessTokenManager accessTokenManager = getAccessTokenManager();
			String session = accessTokenManager.getSession();
			if (accessTokenManager.getSession() != null
					|| accessTokenManager.getAccessToken() != null) {
				this.mUserInfo = new UserInfo();
				this.mUserInfo.setSessionKey(session);
				// A missing UID becomes -1. A non-numeric UID makes parseLong throw
				// NumberFormatException.
				this.mUserInfo.setUserId(Long.parseLong(((accessTokenManager.getUID() == null) ? "-1" : accessTokenManager.getUID())));
				this.mUserInfo.setUserName(accessTokenManager.getRealname());
				this.mUserInfo.setUserSecret(accessTokenManager.getSecretKey());
				this.mUserInfo.setTicket(accessTokenManager.getTicket());
				this.mUserInfo.setAccessToken(accessTokenManager.getAccessToken());
				this.mUserInfo.setScope(accessTokenManager.getScope());
				this.mUserInfo.setHeadUrl(accessTokenManager.getHeadUrl());
			}
			return this.mUserInfo;
		}
	}

	
	/**
	 * Rejects null with a RuntimeException. It caches the object, copies its fields into the token
	 * manager, marks the login status true and passes the user to the bean requester when one
	 * exists.
	 */
	public synchronized void setUserInfo(UserInfo userInfo) {
		if (userInfo == null) {
			throw new RuntimeException("userInfo CAN NOT be NULL");
		}
		this.mUserInfo = userInfo;
		AccessTokenManager accessTokenManager = getAccessTokenManager();
		accessTokenManager.setSecretKey(userInfo.getUserSecret());
		accessTokenManager.setTicket(userInfo.getTicket());
		accessTokenManager.setUID(String.valueOf(userInfo.getUserId()));
		accessTokenManager.setSession(userInfo.getSessionKey());
		accessTokenManager.setRealname(userInfo.getUserName());
		accessTokenManager.setAccessToken(userInfo.getAccessToken());
		accessTokenManager.setScope(userInfo.getScope());
		accessTokenManager.setLoginStatus(true);
		if (mBeanRequest != null) {
			mBeanRequest.setUserInfo(userInfo);
		}
	}

	/**
	 * Stores the token and then asks the OAuth helper to verify it. The lock covers both steps.
	 */
	public synchronized void setAccessToken(String accessToken) {
		getAccessTokenManager().setAccessToken(accessToken);
		verify();
	}
	
	/**
	 * 返回AppInfo信息
	 */
	public AppInfo getAppInfo() {
		return this.mAppInfo;
	}

	/**
	 * Returns null without a request when no HTTP client exists.
	 */
	public <T> T getResource(Class<T> clazz, String url, String httpMethod,
			HttpEntity entity) throws RRException {
		if (mHttpClient != null) {
			return mHttpClient.getResource(clazz, url, httpMethod, entity);
		}
		return null;
	}

	/**
	 * 更新错误码列表
	 */
	public void updateErrorMsgList() {
		if (mErrorHandler != null) {
			mErrorHandler.updateErrorMsgList();
		}
	}

	/**
	 * 按照错误码获取错误信息
	 * 
	 * @param code
	 *            错误码
	 * @return 错误码对应的信息
	 */
	public String getErrorStringByCode(long code) {
		if (mErrorHandler != null) {
			return mErrorHandler.getErrorStringByCode(code);
		}
		return null;
	}
	
	/**
	 * 用于同步调用.
	 * @param fbRequest
	 * @return 返回对应的resp，同步请求
	 * @throws RRException
	 */
	public <T> T request(RequestBase<T> fbRequest) throws RRException {
		// Runs on the caller's thread and returns null when no bean requester exists.
		if (mBeanRequest != null) {
			return mBeanRequest.request(fbRequest);
		}
		return null;
	}
	
	/**
	 * 异步调用方式,
	 * @param <T>
	 * @param fbRequest 请求
	 * @param respLitener 结果回调
	 */
	public <T extends ResponseBase>void request(final RequestBase<T> fbRequest, final ResponseListener<T> respLitener) {
		// Tasks run on one of two worker threads, so the listener is called on that worker, not on
		// the caller's thread. Only RRException is caught and passed to onRRException. Any other
		// exception leaves the task without a callback.
		if (mPool == null) {
			mPool = Executors.newFixedThreadPool(2);
		}
		mPool.execute(new Runnable() {
			
			public void run() {
				try {
					T resp = request(fbRequest);
					if (respLitener != null) {
						respLitener.onComplete(resp);
					}
				} catch (RRException e) {
					e.printStackTrace();
					if (respLitener != null) {
						respLitener.onRRException(e);
					}
				}
			}
		});
	}

}
