package unnamed;

/**
 * The bound-card query: its token and member code, and the bound card(s) the server returns (short numbers and bank ids, #-separated).
 */
public class QueryParams {
	private String token;
	private String cardNumber;
	private String cardType;
	private String cardId;
	private String memberCode;
	private String shortPans;
	private String bankIds;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getCardType() {
		return cardType;
	}

	public String getCardId() {
		return cardId;
	}

	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
	}

	public String getShortPans() {
		return shortPans;
	}

	public String getBankIds() {
		return bankIds;
	}
}
