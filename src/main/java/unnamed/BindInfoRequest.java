/*
 * Holds the fields of an sms check as strings, each with only a setter and no check on its value.
 * Unset fields stay null, and an empty or null string is stored as given.
 */
package unnamed;

/**
 * The sms check of a bound-card payment: serial number, card, sms code, phone, device, merchant, amount (cents) and order.
 */
public class BindInfoRequest {
	private String serialNo;
	private String shortPan;
	private String smsCode;
	private String phone;
	private String deviceModel;
	private String merchantCode;
	/**
	 * The amount stays text, so the caller must format the cents value; nothing here parses it or
	 * checks its range.
	 */
	private String amount;
	private String orderId;
	private String userId;

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public void setShortPan(String shortPan) {
		this.shortPan = shortPan;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
