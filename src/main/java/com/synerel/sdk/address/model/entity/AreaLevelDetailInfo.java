/*
 * Holds detail attributes of one area as plain public String fields, with no logic. Yes/no
 * properties such as isCod, isEms, isBig and moreCarrier are kept as strings rather than booleans.
 * AreaLevelInfo and FullAreaLevelInfo each carry one of these next to their area items.
 */
package com.synerel.sdk.address.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * @ClassName AreaLevelDetailInfo
 * @Description 地址信息
 */

public class AreaLevelDetailInfo {

	public String postCode;
	public String code;
	public String fullName;
	public String name;
	public String countryCode;
	public String countryShortCode;

	public String addTime;
	public String state;
	public String parentCode;
	public String addrType;
	/**
	 * Stored as text like the other flags, so any check against it compares strings.
	 */
	public String hasChildren;
	public String isEms;
	public String warehouse;

	public String postage;
	public String bigMoney;
	public String isBig;
	public String isDirectly;
	/**
	 * 是否支持货到付款
	 */
	public String isCod;
	/**
	 * 货到付款的手续费
	 */
	public String codFee;
	public String isSupportAirEmbargo;
	public String isPos;
	public String delivery;
	/**
	 * 物流运营商
	 */
	public String carrierName;
	/**
	 * 是否有多个物流运营商
	 */
	public String moreCarrier;
	public String isApp;
	public String isService;
	/**
	 * 地址分类
	 */
	public String areaType;

	public AreaLevelDetailInfo() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

}
