package com.prisavia.jalsalia.activity;

import com.jalsalia.sdk.middleware.model.ReturnGoodList;
import com.jalsalia.sdk.middleware.model.ReturnReason;

/**
 * A returnable good of an order and the reason chosen for it; a null reason means the good is not
 * returned.
 */
public class ReturnGoodItem {
	public ReturnGoodList good;
	public ReturnReason reason;
}
