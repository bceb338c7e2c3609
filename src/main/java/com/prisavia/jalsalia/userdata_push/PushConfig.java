package com.prisavia.jalsalia.userdata_push;

/**
 * Settings of the user data that goes with the push and the logs.
 */
public class PushConfig {

	/** How long the signed-in user's id (vipruid) stays valid for them: 7 days, in milliseconds. */
	public static final long INTERVAL_TME = 7L * 24 * 60 * 60 * 1000;
}
