/*
 * Collects the fields of one card payment through setters that store their argument without any
 * check. Of all the fields, only the phone number has a getter.
 */
package unnamed;

/**
 * A card payment: the card, its expiry and cvv2, the holder and his papers, the phone, and the merchant token.
 */
public class PaymentInfo {
	private String token;
	private String cardNumber;
	private String extra;
	private String phoneNo;
	/**
	 * certificateType and cardTypeFlag are ints that stay 0 until their setters run. Every String
	 * field stays null until set.
	 */
	private int certificateType;
	private String idNumber;
	private String holderName;
	private String expiry;
	private String cvv2;
	private int cardTypeFlag;

	public void setToken(String token) {
		this.token = token;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public void setCertificateType(int certificateType) {
		this.certificateType = certificateType;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public void setCvv2(String cvv2) {
		this.cvv2 = cvv2;
	}

	public void setCardTypeFlag(int cardTypeFlag) {
		this.cardTypeFlag = cardTypeFlag;
	}
}
