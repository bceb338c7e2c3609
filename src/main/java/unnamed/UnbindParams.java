package unnamed;

/**
 * Removal of a bound card: the member, the card's short number and its bank.
 */
public class UnbindParams {
	private String memberCode;
	private String shortPan;
	private String bankId;

	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
	}

	public void setShortPan(String shortPan) {
		this.shortPan = shortPan;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}
}
