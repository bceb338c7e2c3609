package unnamed;

import android.content.Context;

/**
 * Sends card payments.
 */
public class PaymentService extends ApiClient {

	public PayResponse submit(PaymentInfo request, Context context) {
		return post(request, new PayResponse());
	}
}
