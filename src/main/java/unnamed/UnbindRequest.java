package unnamed;

import android.content.Context;

/**
 * Sends the removal of a bound card.
 */
public class UnbindRequest extends ApiClient {

	public ServiceResponse send(UnbindParams request, Context context) {
		return post(request, new ServiceResponse());
	}
}
