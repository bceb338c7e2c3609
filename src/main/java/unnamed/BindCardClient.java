package unnamed;

import android.content.Context;

/**
 * Sends the bound-card queries.
 */
public class BindCardClient extends ApiClient {

	public BindCardResponse execute(QueryParams request, Context context) {
		return post(request, new BindCardResponse());
	}

	public BindCardResponse send(QueryParams request, Context context) {
		return post(request, new BindCardResponse());
	}
}
