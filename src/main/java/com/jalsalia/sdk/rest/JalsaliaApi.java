/*
 * Supplies PlatformApi's abstract getters from the SdkConfig singleton and two fixed strings,
 * leaving getService and the host to subclasses. PlatformApi's default constructor calls these
 * getters, so they read only constants and SdkConfig, never instance fields.
 */
package com.jalsalia.sdk.rest;

import com.jalsalia.sdk.util.SdkConfig;

/**
 * Fills PlatformApi's underscore-named parameters with the same values NewJalsaliaApi uses.
 */
public abstract class JalsaliaApi extends PlatformApi {

	private static final String APP_NAME = "shan_android";
    private static final String APP_CLIENT = "android";

	@Override
	public String getAppVersion() {
		return SdkConfig.self().getApp_version();
	}

	@Override
	public String getStandby() {
		return SdkConfig.self().getStandbyId();
	}

	@Override
	public String getTime() {
		// Device clock plus SdkConfig's server time value in milliseconds, truncated to seconds:
		// 1000500 plus 1500 gives 1002.
		return String.valueOf((System.currentTimeMillis() + SdkConfig.self().getServer_time()) / 1000);
	}

	@Override
	public String getWarehouse() {
		return SdkConfig.self().getWarehouse();
	}

	@Override
	public String getMars() {
		return SdkConfig.self().getMid();
	}

	@Override
	public String getClient() {
		return APP_CLIENT;
	}

	@Override
	public String getApiKey() {
		return SdkConfig.self().getApi_key();
	}

	@Override
	public String getAppName() {
		return APP_NAME;
	}
}
