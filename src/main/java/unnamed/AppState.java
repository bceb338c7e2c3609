package unnamed;

import android.content.Context;

/**
 * Sends the card-holder registration and its sms code request.
 */
public class AppState extends ApiClient {

	public ApiResponse submit(RegisterData request, Context context) {
		return post(request, new ApiResponse());
	}

	public ApiResponse request(RegisterData request, Context context) {
		return post(request, new ApiResponse());
	}
}
