/*
 * Request parameters for adding a new address: the session credentials, the user id and the
 * address fields copied from an AddressInfo. It carries no addressId, because a new address has
 * none yet.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class PostAddAddressParam extends VipBaseSecretParam {
	public String userId;
	public String consignee;
	public String mobile;
	public String telephone;
	public String transportDay;
	public String countryId;
	public String areaId;
	public String areaName;
	public String address;
	public String postCode;
	public String remark;
	public boolean isDefault;
	public String idcard;

	public PostAddAddressParam() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	/**
	 * Copies every AddressInfo field that writeToParcel handles except addressId, isCurrent and
	 * status. addressInfo is dereferenced at once, so it must not be null.
	 */
	public PostAddAddressParam(String userToken, String userId, String userSecret, AddressInfo addressInfo) {
		this.userToken = userToken;
		this.userId = userId;
		this.userSecret = userSecret;

		this.consignee = addressInfo.consignee;
		this.mobile = addressInfo.mobile;
		this.telephone = addressInfo.telephone;
		this.transportDay = addressInfo.transportDay;
		this.countryId = addressInfo.countryId;
		this.areaId = addressInfo.areaId;
		this.areaName = addressInfo.areaName;
		this.address = addressInfo.address;
		this.postCode = addressInfo.postCode;
		this.remark = addressInfo.remark;
		this.isDefault = addressInfo.isDefault;
		this.idcard = addressInfo.idcard;
	}

}
