package unnamed;

import android.content.Context;

/**
 * The sms check of a bound-card payment (declined: see ApiClient).
 */
public class SmsApi extends ApiClient {

	public SmsResponse send(BindInfoRequest request, Context context) {
		return decline(new SmsResponse());
	}
}
