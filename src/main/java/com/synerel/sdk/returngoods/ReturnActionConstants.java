/*
 * Defines broadcast action strings for return-goods events, each prefixed with this class's full
 * name and a dot.
 */
package com.synerel.sdk.returngoods;

public class ReturnActionConstants {

	private static final String PREFIX = ReturnActionConstants.class.getName() + ".";

    // notify to refresh list data
    public static final String RETURN_DATA_CHANGED = PREFIX + "return_data_changed";
	/**
	 * ReturnController broadcasts this after a return commit succeeds.
	 */
	public static final String RETURN_COMMIT = PREFIX + "RETURN_COMMIT";
}
