/*
 * Both methods ignore the query and context. They return a new BindCardResponse that decline fills
 * with code "-1" and the unavailable message.
 */
package unnamed;

import android.content.Context;

/**
 * The bound-card queries (declined: see ApiClient).
 */
public class BindCardClient extends ApiClient {

	public BindCardResponse execute(QueryParams request, Context context) {
		return decline(new BindCardResponse());
	}

	public BindCardResponse send(QueryParams request, Context context) {
		return decline(new BindCardResponse());
	}
}
