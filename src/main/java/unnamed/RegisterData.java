/*
 * Collects the fields of a registration through setters that store their argument unchecked. Only
 * the sms code, check message, holder name, id, bank id and card number can be read back; the
 * other fields only have setters.
 */
package unnamed;

/**
 * A card-holder registration: the card and holder's data, the phone and its sms code, the password and the server's check message.
 */
public class RegisterData {
	/**
	 * smsPhone and phone are kept as two separate fields, and nothing in this class ties one to
	 * the other.
	 */
	private String smsPhone;
	private String phone;
	private String smsCode;
	/**
	 * password and confirmPassword are stored as given; nothing in this class compares them.
	 */
	private String password;
	private String confirmPassword;
	/**
	 * mobGetFlag and status are ints that stay 0 until set.
	 */
	private int mobGetFlag;
	private String checkMsg;
	/**
	 * holderName and name are separate fields, as are id and idNumber. Each is set on its own, and
	 * of these only holderName and id have getters.
	 */
	private String holderName;
	private String id;
	private String bankId;
	private String pan;
	private String result;
	private String name;
	private String idNumber;
	private int status;

	public void setSmsPhone(String smsPhone) {
		this.smsPhone = smsPhone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}

	public void setMobGetFlag(int mobGetFlag) {
		this.mobGetFlag = mobGetFlag;
	}

	public String getCheckMsg() {
		return checkMsg;
	}

	public void setCheckMsg(String checkMsg) {
		this.checkMsg = checkMsg;
	}

	public String getHolderName() {
		return holderName;
	}

	public void setHolderName(String holderName) {
		this.holderName = holderName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
