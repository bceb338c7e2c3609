package unnamed;

import android.content.Context;

/**
 * Card payments (declined: see ApiClient).
 */
public class PaymentService extends ApiClient {

	public PayResponse submit(PaymentInfo request, Context context) {
		return decline(new PayResponse());
	}
}
