/*
 * Holds one login's values as private fields with no checks or conversion. Setters store what the
 * user typed, and getters return the token, user type, hints and auth status.
 */
package unnamed;

/**
 * The account login of the card-pay screens: what the user typed, and what the server returns (token, user type, real-name status, form hints).
 */
public class LoginState {
	/**
	 * Int fields read 0 and String fields read null until they are assigned, so callers of the
	 * getters must handle both.
	 */
	private int userType;
	private String cardNumber;
	private String tradePassword;
	private String name;
	private String idNumber;
	private String phone;
	private String token;
	private String account;
	private String nameHint;
	private String idNumberHint;
	private String phoneHint;
	private int authStatus;

	public int getUserType() {
		return userType;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setTradePassword(String tradePassword) {
		this.tradePassword = tradePassword;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getToken() {
		return token;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getNameHint() {
		return nameHint;
	}

	public String getIdNumberHint() {
		return idNumberHint;
	}

	public String getPhoneHint() {
		return phoneHint;
	}

	public int getAuthStatus() {
		return authStatus;
	}
}
