/*
 * Shipping address record that travels between Android components as a Parcelable, with helpers
 * for display text, delivery-time hints and copying. writeToParcel and the Parcel constructor must
 * list fields in the same order, because copyOf relies on that round trip to duplicate an
 * instance. The delivery-time hints come from two parallel string arrays, loaded from app
 * resources when the class is first initialized. equals matches on addressId when both sides have
 * one, and otherwise on a set of contact and location fields.
 */
package com.synerel.sdk.address.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class AddressInfo implements Parcelable {

	/**
	 * Values for the status field; nothing in this class reads or checks them.
	 */
	public static final int STSTUS_TYPE_OK = 0;
	public static final int STATUS_TYPE_SYSTEM_CORRECT = 1;
	public static final int STATUS_TYPE_MANUAL_CORRECT = 2;
	public String addressId;
	public String countryId;
	public String areaId;
	public String areaName;
	public String address;
	public String consignee;
	public String mobile;
	public String telephone;
	public String transportDay;
	public boolean isDefault;
	public String postCode;
	public String remark;
	public boolean isCurrent;
	public String idcard;
	public int status;

	/**
	 * Loaded once at class initialization, so the application context from BaseApplication must
	 * already exist when AddressInfo is first touched.
	 */
	public static String[] TRANS =
			BaseApplication.getAppContext().getResources().getStringArray(R.array.address_transportday_types);
	/**
	 * Parallel to TRANS: the hint at index i belongs to the transport-day value at the same index,
	 * so both arrays must stay the same order and TRANS_HINTS at least as long as TRANS.
	 */
	public static String[] TRANS_HINTS =
			BaseApplication.getAppContext().getResources().getStringArray(R.array.address_transportday_hinttexts);

	public AddressInfo() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	/**
	 * Joins areaName and address with no separator, skipping an empty areaName or the literal text
	 * "null" in any case. For example, areaName "NULL" and address "Room 5" give "Room 5", and two
	 * empty fields give "".
	 */
	public String getFullAddressName() {
		String fullAddress = "";
		if (!TextUtils.isEmpty(areaName) && !"null".equalsIgnoreCase(areaName)) {
			fullAddress += areaName;
		}
		if (!TextUtils.isEmpty(address)) {
			fullAddress += address;
		}
		return fullAddress;
	}

	/**
	 * Finds key in TRANS and returns the hint at the same index in TRANS_HINTS. For example, a key
	 * equal to TRANS[1] returns TRANS_HINTS[1]. A key with no match, including null, comes back
	 * unchanged.
	 */
	public static String getTransportDayHintText(String key) {
		String result = key;
		for (int i = 0; i < TRANS.length; i++) {
			if (TRANS[i].equals(key)) {
				result = TRANS_HINTS[i];
				break;
			}
		}

		return result;
	}

	public String getTransportDayHintText() {
		return getTransportDayHintText(transportDay);
	}

	public boolean hasIdCard() {
		return !TextUtils.isEmpty(idcard);
	}

	public String getMarkedIdCard() {
		// Returns the stored idcard as is, or "" when it is null or empty.
		return hasIdCard() ? idcard : "";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; reordering either side without
	 * the other would shift every later value into the wrong field.
	 */
	protected AddressInfo(Parcel in) {
		addressId = in.readString();
		consignee = in.readString();
		mobile = in.readString();
		telephone = in.readString();
		countryId = in.readString();
		areaId = in.readString();
		areaName = in.readString();
		address = in.readString();
		transportDay = in.readString();
		// Booleans cross the parcel as ints, 1 for true and 0 for false, and any positive value
		// reads back as true.
		isDefault = in.readInt() > 0;
		postCode = in.readString();
		remark = in.readString();
		isCurrent = in.readInt() > 0;
		idcard = in.readString();
		status = in.readInt();
	}

	/**
	 * Rebuilds instances through the protected Parcel constructor; copyOf calls this same creator
	 * for its copy.
	 */
	public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>() {
		{
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(HackLoger.class);
			}
		}

		@Override
		public AddressInfo[] newArray(int size) {
			return new AddressInfo[size];
		}

		@Override
		public AddressInfo createFromParcel(Parcel in) {
			return new AddressInfo(in);
		}
	};

	/**
	 * 浅拷贝
	 *
	 * @param another
	 * @return
	 */
	public static AddressInfo copyOf(AddressInfo another) {
		// Copies by writing another into a pooled Parcel and reading it back, so only the fields
		// that writeToParcel handles are carried over. A null argument gives a new empty
		// AddressInfo, never null.
		AddressInfo result = null;
		if (another != null) {
			Parcel p = Parcel.obtain();
			try {
				another.writeToParcel(p, 0);
				// Rewinds to the start, because writing leaves the position at the end and reading
				// from there would find no data.
				p.setDataPosition(0);
				result = CREATOR.createFromParcel(p);
			} finally {
				// Recycling in finally returns the Parcel to the pool even when writing or reading
				// throws.
				p.recycle();
			}
		}
		if (result == null) {
			result = new AddressInfo();
		}

		return result;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Field order here is the wire format that the Parcel constructor reads back.
		out.writeString(addressId);
		out.writeString(consignee);
		out.writeString(mobile);
		out.writeString(telephone);
		out.writeString(countryId);
		out.writeString(areaId);
		out.writeString(areaName);
		out.writeString(address);
		out.writeString(transportDay);
		out.writeInt(isDefault ? 1 : 0);
		out.writeString(postCode);
		out.writeString(remark);
		out.writeInt(isCurrent ? 1 : 0);
		out.writeString(idcard);
		out.writeInt(status);
	}

	@Override
	public String toString() {
		return "AddressInfo{" +
				"addressId=" + addressId +
				", countryId='" + countryId + '\'' +
				", areaId='" + areaId + '\'' +
				", areaName='" + areaName + '\'' +
				", address='" + address + '\'' +
				", consignee='" + consignee + '\'' +
				", mobile='" + mobile + '\'' +
				", telephone='" + telephone + '\'' +
				", transportDay='" + transportDay + '\'' +
				", isDefault=" + isDefault +
				", postCode='" + postCode + '\'' +
				", remark='" + remark + '\'' +
				", isCurrent=" + isCurrent +
				", idcard=" + idcard +
				'}';
	}

	/**
	 * 主要是判断收货人、手机、地址、送货时间、身份证是否一样。
	 * 其中双方地址id都不为空时，直接判定地址id是否一样。
	 *
	 * @param o
	 * @return
	 */
	@Override
	public boolean equals(Object o) {
		// Anything that is not an AddressInfo, including null, compares unequal.
		boolean result = false;
		if (o instanceof AddressInfo) {
			if (this == o) {
				result = true;
			} else {
				AddressInfo another = (AddressInfo) o;
				// When both addressIds are non-empty, only the ids decide the result, so two
				// records with the same id but different consignees are still equal.
				if (!TextUtils.isEmpty(addressId) && !TextUtils.isEmpty(another.addressId)) {
					result = ObjectUtils.equals(addressId, another.addressId);
				} else {
					// Without ids on both sides, compares consignee, mobile, transportDay, areaId,
					// address and idcard. It ignores telephone, areaName, postCode, remark,
					// isDefault, isCurrent and status, so records differing only in those fields
					// are equal.
					result = ObjectUtils.equals(consignee, another.consignee)
							&& ObjectUtils.equals(mobile, another.mobile)
							&& ObjectUtils.equals(transportDay, another.transportDay)
							&& ObjectUtils.equals(areaId, another.areaId)
							&& ObjectUtils.equals(address, another.address)
							&& ObjectUtils.equals(idcard, another.idcard);
				}
			}
		}

		return result;
	}
}
