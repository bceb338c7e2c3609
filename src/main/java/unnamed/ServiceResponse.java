package unnamed;

/**
 * The answer of the card-pay server: a code ("00" is success) and a message for the user.
 */
public class ServiceResponse {
	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
