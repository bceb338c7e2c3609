package unnamed;

import android.content.Context;

/**
 * Stand-in for the card-pay service's client (a payment service that can't be had here). It sends
 * nothing: every transaction (login, card query, registration, sms code, authentication, payment)
 * is declined with the failure code "-1" and a message, which the screens show as a failed
 * transaction. So a card payment always ends unpaid.
 */
public class ApiClient {

	/** The transaction type is not needed: every type is declined alike. */
	public void setTxnType(String txnType) {
	}

	public ServiceResponse execute(LoginState request, Context context) {
		return decline(new ServiceResponse());
	}

	/** Fills response as a declined transaction. */
	protected <T extends ServiceResponse> T decline(T response) {
		response.setCode("-1");
		response.setMessage("支付服务不可用，交易未完成");
		return response;
	}
}
