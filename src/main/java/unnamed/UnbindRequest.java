package unnamed;

import android.content.Context;

/**
 * The removal of a bound card (declined: see ApiClient).
 */
public class UnbindRequest extends ApiClient {

	public ServiceResponse send(UnbindParams request, Context context) {
		return decline(new ServiceResponse());
	}
}
