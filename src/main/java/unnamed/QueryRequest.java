/*
 * Carries the fields of one payment confirmation through setters that store their argument
 * unchecked. The class has no getters at all.
 */
package unnamed;

/**
 * The confirmation of a card payment with its sms verify code: member, card, holder data, amount (cents) and order.
 */
public class QueryRequest {
	private String memberId;
	private String pan;
	private String phoneNo;
	private String token;
	private String expiryDate;
	/**
	 * idType is the only int here and stays 0 until set. Every other field is a String and stays
	 * null until its setter runs.
	 */
	private int idType;
	private String idNumber;
	private String holderName;
	private String cvv2;
	private String serialNo;
	/**
	 * The amount is held as a String, not a number, so whatever format the caller gives it is kept
	 * exactly as passed.
	 */
	private String amount;
	private String verifyCode;
	private String orderNumber;
	private String extInfo;

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public void setIdType(int idType) {
		this.idType = idType;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}

	public void setCvv2(String cvv2) {
		this.cvv2 = cvv2;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}
}
