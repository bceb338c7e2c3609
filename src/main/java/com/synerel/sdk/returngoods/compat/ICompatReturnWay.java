/*
 * Declares two return-way codes and a callback reporting which return ways are enabled.
 */
package com.synerel.sdk.returngoods.compat;

public interface ICompatReturnWay {

	int RETURN_WAY_PERSONAL = 1;
	int RETURN_WAY_DELIVERY = 2;

	void returnWayEnable(boolean canPersonalReturn, boolean canDeliveryReturn);
}
