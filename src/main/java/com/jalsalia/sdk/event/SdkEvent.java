package com.jalsalia.sdk.event;

/**
 * Events the SDK posts on the app's EventBus.
 */
public class SdkEvent {

	/**
	 * A request was answered with the user-token error: the signed-in session is no longer
	 * valid, and the screen in front sends the user to sign in again.
	 */
	public static class UserTokenInvalidEvent {
		public final String message;

		public UserTokenInvalidEvent(String message) {
			this.message = message;
		}

		public UserTokenInvalidEvent() {
			this(null);
		}
	}
}
