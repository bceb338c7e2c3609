package unnamed;

import android.content.Context;

/**
 * The confirmation of a card payment (declined: see ApiClient).
 */
public class QueryApi extends ApiClient {

	public QueryResponse execute(QueryRequest request, Context context) {
		return decline(new QueryResponse());
	}
}
