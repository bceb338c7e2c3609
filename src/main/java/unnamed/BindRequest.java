/*
 * Inputs go in through setters. Only token and serialNo can be read back, through getters, and no
 * method in this class assigns either, so they are null unless filled from outside.
 */
package unnamed;

/**
 * A payment with a bound (or new) card: member, card, phone, amount (cents) and order; the server returns the token and serial number.
 */
public class BindRequest {
	private String memberId;
	/**
	 * The pan and shortPan fields are set independently; neither is derived from the other here.
	 */
	private String pan;
	private String phoneNo;
	private String amount;
	private String merchantOrderId;
	/**
	 * The newCardFlag and bindType fields are ints that stay 0 until set. Their values are not
	 * interpreted anywhere in this class.
	 */
	private int newCardFlag;
	private String token;
	private String serialNo;
	private String userId;
	private String shortPan;
	private String orderId;
	private int bindType;

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setMerchantOrderId(String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
	}

	public void setNewCardFlag(int newCardFlag) {
		this.newCardFlag = newCardFlag;
	}

	public String getToken() {
		return token;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setShortPan(String shortPan) {
		this.shortPan = shortPan;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setBindType(int bindType) {
		this.bindType = bindType;
	}
}
