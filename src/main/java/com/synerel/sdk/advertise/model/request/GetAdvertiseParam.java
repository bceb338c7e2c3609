/*
 * Request parameters for fetching advertisements, adding string fields to BaseParam. They are
 * filled only through setters, have no getters, and are package-private. Any field whose setter is
 * never called stays null.
 */
package com.synerel.sdk.advertise.model.request;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class GetAdvertiseParam extends BaseParam
{
	//应用名称
	String appName;

	//分辨率
	String resolution;

	//仓库
	String warehouse;
	String bannerId;
	
	/**
	 * AdMainActivity sets none of userToken, areaId, serviceProvider or version, so they remain
	 * null there.
	 */
	String userToken;
	String areaId;
	String serviceProvider;
	String zoneId;
    String version;

	public GetAdvertiseParam()
	{
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	public void setAppName(String appName)
	{
		this.appName = appName;
	}

	public void setResolution(String resolution)
	{
		this.resolution = resolution;
	}

	public void setWarehouse(String warehouse)
	{
		this.warehouse = warehouse;
	}

	public void setBannerId(String bannerId)
	{
		this.bannerId = bannerId;
	}

	public void setUserToken(String userToken)
	{
		this.userToken = userToken;
	}

	public void setAreaId(String areaId)
	{
		this.areaId = areaId;
	}

	public void setServiceProvider(String serviceProvider)
	{
		this.serviceProvider = serviceProvider;
	}

	public void setZoneId(String zoneId)
	{
		this.zoneId = zoneId;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}
}
