package unnamed;

import android.content.Context;

/**
 * Payments with a bound or new card (declined: see ApiClient).
 */
public class BindApi extends ApiClient {

	public BindResponse execute(BindRequest request, Context context) {
		return decline(new BindResponse());
	}

	public BindResponse send(BindRequest request, Context context) {
		return decline(new BindResponse());
	}
}
