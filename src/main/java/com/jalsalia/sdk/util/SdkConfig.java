/*
 * Keeps one shared, mutable settings object for the whole SDK, reached through self(). Start-up
 * code fills it with chained setters and the rest of the SDK reads it back later, so values must
 * be set before any reader needs them. Most accessors only store and return a field.
 * getApiUrlPrefix picks a prefix from the host router, then the https switch, then the plain
 * prefix. getRestUrlPrefix appends a service path, and the warehouse setter that takes a context
 * also keeps that context's application context.
 */
package com.jalsalia.sdk.util;

import android.content.Context;

import com.jalsalia.sdk.middleware.param.BaseParam;

import de.greenrobot.event.EventBus;

/**
 * Settings of the SDK, filled by the purchase program's BaseApplication at start: the request
 * prefixes, the api key, the client's version, channel, device id, warehouse and session, and the
 * switches that the cart and the warehouse table read. Setters return this so calls chain.
 */
public class SdkConfig {

	/**
	 * Built eagerly when the class loads and never replaced, so every caller of self() shares one
	 * set of values.
	 */
	private static final SdkConfig instance = new SdkConfig();

	/**
	 * Read by MyLog on each debug or info call, so turning it off silences those lines at once,
	 * while error lines still print.
	 */
	private boolean debug;
	private boolean debugBaiduLocapi;
	private boolean enableHttps;
	private boolean enableHostrouter;
	private Context context;
	private String notificationBaseUrl;
	private String notificationMqttHost;
	private String api_key;
	private String apiUrlPrefix;
	private String apihttpsUrlPrefix;
	private String cartUrlPrefix;
	private String apiVipLogUrlPrefix;
	private String apiUrlSuffix;
	private String restUrlPrefix;
	private String apiUrlHost;
	private String cartNativeUrlPrefix;
	private String app_version;
	private String mid;
	private long server_time;
	private String standbyId;
	private String umenId;
	private String warehouse;
	private String newcustomer;
	private String appName;
	private String sessionUserName;
	private String tokenSecret;
	private EventBus eventBus;
	private boolean usedCache;
	/**
	 * The only switch here that starts true; every other boolean stays false until set.
	 */
	private boolean autoUseGift = true;
	private boolean wareTableChanged;
	private DefaultMapHostRouter hostRouter;

	/**
	 * Private, so instance is the only SdkConfig that can exist.
	 */
	private SdkConfig() {
	}

	public static SdkConfig self() {
		return instance;
	}

	public boolean isDebug() {
		return debug;
	}

	public SdkConfig setDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public boolean isDebugBaiduLocapi() {
		return debugBaiduLocapi;
	}

	public SdkConfig setDebugBaiduLocapi(boolean debugBaiduLocapi) {
		this.debugBaiduLocapi = debugBaiduLocapi;
		return this;
	}

	public boolean isEnableHttps() {
		return enableHttps;
	}

	/**
	 * Affects only getApiUrlPrefix, and only when an https prefix is also set; the cart and REST
	 * prefixes ignore it.
	 */
	public SdkConfig setEnableHttps(boolean enableHttps) {
		this.enableHttps = enableHttps;
		return this;
	}

	public boolean isEnableHostrouter() {
		return enableHostrouter;
	}

	/**
	 * Routing also needs a router from setHostRouter; with the switch on but no router,
	 * getApiUrlPrefix goes straight to the https or plain choice.
	 */
	public SdkConfig setEnableHostrouter(boolean enableHostrouter) {
		this.enableHostrouter = enableHostrouter;
		return this;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Stores the context as given, whereas setWarehouse(Context, String) stores the application
	 * context.
	 */
	public SdkConfig setContext(Context context) {
		this.context = context;
		return this;
	}

	public String getNotificationBaseUrl() {
		return notificationBaseUrl;
	}

	public SdkConfig setNotificationBaseUrl(String notificationBaseUrl) {
		this.notificationBaseUrl = notificationBaseUrl;
		return this;
	}

	public String getNotificationMqttHost() {
		return notificationMqttHost;
	}

	public SdkConfig setNotificationMqttHost(String notificationMqttHost) {
		this.notificationMqttHost = notificationMqttHost;
		return this;
	}

	public String getApi_key() {
		return api_key;
	}

	public SdkConfig setApi_key(String api_key) {
		this.api_key = api_key;
		return this;
	}

	/**
	 * The prefix of the service-style requests ("...?service=x&..."): the host router's host for
	 * the param's service when routing is on and the router knows it, the https prefix when https
	 * is on and one is set, else the plain one.
	 */
	public String getApiUrlPrefix(BaseParam param) {
		// Routing needs all three: the switch, a router, and a param to take the service name
		// from; a null param skips routing even when it is on.
		if (enableHostrouter && hostRouter != null && param != null) {
			String host = hostRouter.getHost(param.getService());
			// A router with no host for this service returns null, which falls through to the
			// https or plain prefix instead of being returned.
			if (host != null) {
				return host;
			}
		}
		// Example: with https on and only apiUrlPrefix set, the result is apiUrlPrefix; with
		// neither prefix set, the result is null.
		if (enableHttps && apihttpsUrlPrefix != null) {
			return apihttpsUrlPrefix;
		}
		return apiUrlPrefix;
	}

	public SdkConfig setApiUrlPrefix(String apiUrlPrefix) {
		this.apiUrlPrefix = apiUrlPrefix;
		return this;
	}

	public SdkConfig setApihttpsUrlPrefix(String apihttpsUrlPrefix) {
		this.apihttpsUrlPrefix = apihttpsUrlPrefix;
		return this;
	}

	public String getCartUrlPrefix() {
		return cartUrlPrefix;
	}

	public SdkConfig setCartUrlPrefix(String cartUrlPrefix) {
		this.cartUrlPrefix = cartUrlPrefix;
		return this;
	}

	public String getApiVipLogUrlPrefix() {
		return apiVipLogUrlPrefix;
	}

	public SdkConfig setApiVipLogUrlPrefix(String apiVipLogUrlPrefix) {
		this.apiVipLogUrlPrefix = apiVipLogUrlPrefix;
		return this;
	}

	public SdkConfig setApiUrlSuffix(String apiUrlSuffix) {
		this.apiUrlSuffix = apiUrlSuffix;
		return this;
	}

	/**
	 * The REST prefix followed by the service path, e.g. prefix + "/user/info/get".
	 */
	public String getRestUrlPrefix(String service) {
		// Plain concatenation with no separator, so the service must bring its own leading slash;
		// a null service yields the bare prefix.
		return restUrlPrefix + (service == null ? "" : service);
	}

	public SdkConfig setRestUrlPrefix(String restUrlPrefix) {
		this.restUrlPrefix = restUrlPrefix;
		return this;
	}

	public SdkConfig setApiUrlHost(String apiUrlHost) {
		this.apiUrlHost = apiUrlHost;
		return this;
	}

	public SdkConfig setCartNativeUrlPrefix(String cartNativeUrlPrefix) {
		this.cartNativeUrlPrefix = cartNativeUrlPrefix;
		return this;
	}

	public String getApp_version() {
		return app_version;
	}

	public SdkConfig setApp_version(String app_version) {
		this.app_version = app_version;
		return this;
	}

	public String getMid() {
		return mid;
	}

	public SdkConfig setMid(String mid) {
		this.mid = mid;
		return this;
	}

	/**
	 * The server's clock minus the device's, in milliseconds.
	 */
	public long getServer_time() {
		return server_time;
	}

	public SdkConfig setServer_time(long server_time) {
		this.server_time = server_time;
		return this;
	}

	public String getStandbyId() {
		return standbyId;
	}

	public SdkConfig setStandbyId(String standbyId) {
		this.standbyId = standbyId;
		return this;
	}

	public String getUmenId() {
		return umenId;
	}

	public SdkConfig setUmenId(String umenId) {
		this.umenId = umenId;
		return this;
	}

	public String getWarehouse() {
		return warehouse;
	}

	public SdkConfig setWarehouse(String warehouse) {
		this.warehouse = warehouse;
		return this;
	}

	/**
	 * Keeps the warehouse of the user's area; the context is kept for the SDK's later use.
	 */
	public SdkConfig setWarehouse(Context context, String warehouse) {
		// A null context leaves the stored one in place; otherwise the application context is
		// kept, which this long-lived singleton can hold without tying itself to one screen.
		if (context != null) {
			this.context = context.getApplicationContext();
		}
		// The warehouse is updated even when the context is null.
		this.warehouse = warehouse;
		return this;
	}

	public String getNewcustomer() {
		return newcustomer;
	}

	public SdkConfig setNewcustomer(String newcustomer) {
		this.newcustomer = newcustomer;
		return this;
	}

	public String getAppName() {
		return appName;
	}

	public SdkConfig setAppName(String appName) {
		this.appName = appName;
		return this;
	}

	public String getSessionUserName() {
		return sessionUserName;
	}

	public SdkConfig setSessionUserName(String sessionUserName) {
		this.sessionUserName = sessionUserName;
		return this;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public SdkConfig setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
		return this;
	}

	public SdkConfig setEventBus(EventBus eventBus) {
		this.eventBus = eventBus;
		return this;
	}

	public boolean isUsedCache() {
		return usedCache;
	}

	public SdkConfig setUsedCache(boolean usedCache) {
		this.usedCache = usedCache;
		return this;
	}

	public boolean isAutoUseGift() {
		return autoUseGift;
	}

	public SdkConfig setAutoUseGift(boolean autoUseGift) {
		this.autoUseGift = autoUseGift;
		return this;
	}

	public boolean isWareTableChanged() {
		return wareTableChanged;
	}

	public SdkConfig setWareTableChanged(boolean wareTableChanged) {
		this.wareTableChanged = wareTableChanged;
		return this;
	}

	public SdkConfig setHostRouter(DefaultMapHostRouter hostRouter) {
		this.hostRouter = hostRouter;
		return this;
	}
}
