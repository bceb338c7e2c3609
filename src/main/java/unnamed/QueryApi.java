package unnamed;

import android.content.Context;

/**
 * Sends the confirmation of a card payment.
 */
public class QueryApi extends ApiClient {

	public QueryResponse execute(QueryRequest request, Context context) {
		return post(request, new QueryResponse());
	}
}
