package unnamed;

import android.content.Context;

/**
 * The card-holder registration and its sms code request (declined: see ApiClient).
 */
public class AppState extends ApiClient {

	public ApiResponse submit(RegisterData request, Context context) {
		return decline(new ApiResponse());
	}

	public ApiResponse request(RegisterData request, Context context) {
		return decline(new ApiResponse());
	}
}
