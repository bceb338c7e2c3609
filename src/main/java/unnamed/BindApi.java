package unnamed;

import android.content.Context;

/**
 * Sends payments with a bound or new card.
 */
public class BindApi extends ApiClient {

	public BindResponse execute(BindRequest request, Context context) {
		return post(request, new BindResponse());
	}

	public BindResponse send(BindRequest request, Context context) {
		return post(request, new BindResponse());
	}
}
