package unnamed;

import android.content.Context;

/**
 * Sends the sms check of a bound-card payment.
 */
public class SmsApi extends ApiClient {

	public SmsResponse send(BindInfoRequest request, Context context) {
		return post(request, new SmsResponse());
	}
}
