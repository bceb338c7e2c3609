/*
 * Holds the process-wide logging settings and the session and user details read when events are
 * built. A single instance from self() carries the session id, user fields, time deviation,
 * version and province, and CpPage.build() reads them directly through package access. Static
 * helpers wrap PreferencesUtils for persisted values, such as the page and activity counters that
 * AqueryGet keeps. DEBUG is static: it starts from SdkConfig when the class loads, and setDebug
 * changes it.
 */
package com.jalsalia.sdk.viplog;

import android.content.Context;

import com.jalsalia.sdk.util.PreferencesUtils;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class LogConfig {

	/**
	 * Preference keys; PAGE_TIME and ACTIVITY_TIME hold running counts that AqueryGet adds to.
	 */
	public static final String START_TIME = "start_time";
	public static final String VIPRUID = "vipruid";
	public static final String VIPRUID_EXPIRE_TIME = "vipruid_expire_time";
	public static final String LOG_USR_GROUP = "log_usr_group";
	public static final String LOG_LONG = "log_longitude";
	public static final String LOG_LAT = "log_latitude";
	public static final String LOG_PROVINCE = "log_province";
	public static final String LOGCAT_TAG = "viplog";
	public static final String LOG_MONTH = "log_month";
	public static final String PAGE_TIME = "page_time";

	public static final String ACTIVITY_TIME = "activity_time";

	/**
	 * Set once at class load; setDebug overwrites it for every reader.
	 */
	public static boolean DEBUG = SdkConfig.self().isDebug();

	private final static LogConfig self = new LogConfig();

	/**
	 * Package-visible so CpPage reads them directly; session_id stays null until initSessionId()
	 * runs.
	 */
	String session_id, user_id, login_name;

	String user_type;

	String user_group;
	/**
	 * Milliseconds added to System.currentTimeMillis() when CpPage.enter() stamps a start time.
	 */
	public long time_deviation = 0;
	public boolean log_switch = false;
	String channel = null;

	String youmengID = null;

	String app_version;
	
	private LogConfig() {
	}

	public void setUser_group(String user_group) {
		this.user_group = user_group;
	}

	/**
	 * A name-to-value scratch store; takeInfo() removes the entry, so each value is read at most
	 * once, and an unknown name gives null.
	 */
	private Map<String, String> info_holder = new HashMap<String, String>();

	String provinceID;

	public static LogConfig self() {
		return self;
	}

	/**
	 * 设置日志调试格式
	 * @param isDebug
	 */
	public void setDebug(boolean isDebug){
		DEBUG = isDebug;
	}
	/**
	 * Any value Utils.isNull flags comes back as null, so callers must handle null.
	 */
	public static <T> T getValueByKey(Context context, String key, Class<T> typeClass) {
		T value = PreferencesUtils.getValueByKey(context, key, typeClass);
		if (Utils.isNull(value))
			value = null;
		return value;
	}

	public static <T> void addConfigInfo(Context context, String key, T value) {
		PreferencesUtils.addConfigInfo(context, key, value);
	}

	public void markInfo(String name, String valueStr) {
		if (info_holder != null) {
			info_holder.put(name, valueStr);
		}
	}

	public String takeInfo(String name) {
		return info_holder != null ? info_holder.remove(name) : null;
	}

	public String getMid() {
		return SdkConfig.self().getMid();
	}
	
	public String getUserID() {
		return user_id;
	}

	public long getTime_deviation() {
		return time_deviation;
	}

	/**
	 * Returns the singleton so setters can be chained.
	 */
	public LogConfig setTime_deviation(long time_deviation) {
		this.time_deviation = time_deviation;
		return self();
	}
	
	public int getScreenWidth(Context context){
		return Utils.getScreenWidth(context);
	}
	public int getScreenHeight(Context context){
		return Utils.getScreenHeight(context);
	}
	
	public String getStandbyId(){
		return SdkConfig.self().getStandbyId();
	}

	public String getWarehouse() {
		return SdkConfig.self().getWarehouse();
	}

	public String getChannel() {
		return null;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
	
	public boolean isLog_switch() {
		return log_switch;
	}

	public LogConfig setLog_switch(boolean log_switch) {
		this.log_switch = log_switch;
		return self();
	}
	
	public String getYoumengID() {
		return youmengID;
	}

	public void setYoumengID(String youmengID) {
		this.youmengID = youmengID;
	}
	
	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	/**
	 * Sent as app_name in every page event built by CpPage.
	 */
	public String getAppName() {
		return "zhengdiangou_android";
	}

	public void initSessionId() {
		// Joins the mid, a fixed text and the current wall time: mid "m1" at 1000 ms gives
		// "m1_zhengdiangou_android_1000". Each call starts a new id.
		session_id = SdkConfig.self().getMid() + "_zhengdiangou_android_" + System.currentTimeMillis();
	}

	public void setUserID(String userid) {
		user_id = userid;
	}
	
	public void setLoginName(String login) {
		login_name = login;
	}
	
	public void setProvinceID(String provinceID) {
		this.provinceID = provinceID; 
	}

	Properties prop;

	/**
	 * Returns the Properties given to mapPage, or null if mapPage has not been called.
	 */
	public Properties getPageMapping() {
		return prop;
	}

	public void mapPage(Properties prop) {
		this.prop = prop;
	}

	public String getSessionUserName(){
		return SdkConfig.self().getSessionUserName();
	}
	
	public void setUserType(String user_type){
		this.user_type = user_type;
	}
	
}
