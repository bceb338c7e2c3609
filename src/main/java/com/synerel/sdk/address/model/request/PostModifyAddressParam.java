/*
 * Request parameters for editing an existing address, built from an AddressInfo and able to write
 * its edited values back into one. The constructor copies fields out, including addressId.
 * updateTo copies the same fields back but leaves addressId, isCurrent and status untouched.
 * Calling updateTo on the record the request came from keeps that record in step with what was
 * sent, without changing its identity.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class PostModifyAddressParam extends VipBaseSecretParam {
	public String userId;
	public String addressId;
	public String consignee;
	public String mobile;
	public String telephone;
	public String countryId;
	public String areaId;
	public String areaName;
	public String address;
	public String transportDay;
	public String postCode;
	public String remark;
	public boolean isDefault;
	public String idcard;

	public PostModifyAddressParam() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	/**
	 * Unlike the add request, this one also copies addressId, which identifies the record being
	 * changed; isCurrent and status are not copied.
	 */
	public PostModifyAddressParam(String userToken, String userId, String userSecret, AddressInfo addressInfo) {
		this.userToken = userToken;
		this.userId = userId;
		this.userSecret = userSecret;

		this.addressId = addressInfo.addressId;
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

	/**
	 * Overwrites twelve fields of addressInfo with this request's values; addressId, isCurrent and
	 * status keep their old values.
	 */
	public void updateTo(AddressInfo addressInfo) {
		addressInfo.consignee = this.consignee;
		addressInfo.mobile = this.mobile;
		addressInfo.telephone = this.telephone;
		addressInfo.transportDay = this.transportDay;
		addressInfo.countryId = this.countryId;
		addressInfo.areaId = this.areaId;
		addressInfo.areaName = this.areaName;
		addressInfo.address = this.address;
		addressInfo.postCode = this.postCode;
		addressInfo.remark = this.remark;
		addressInfo.isDefault = this.isDefault;
		addressInfo.idcard = this.idcard;
	}

	@Override
	public String toString() {
		// Includes userId and addressId but not the inherited token or secret.
		return "ModifyAddressParam{" +
				"userId='" + userId + '\'' +
				", addressId='" + addressId + '\'' +
				", consignee='" + consignee + '\'' +
				", mobile='" + mobile + '\'' +
				", telephone='" + telephone + '\'' +
				", countryId='" + countryId + '\'' +
				", areaId='" + areaId + '\'' +
				", areaName='" + areaName + '\'' +
				", address='" + address + '\'' +
				", transportDay='" + transportDay + '\'' +
				", postCode='" + postCode + '\'' +
				", remark='" + remark + '\'' +
				", isDefault=" + isDefault +
				", idcard=" + idcard +
				'}';
	}
}
