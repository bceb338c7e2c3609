package com.synerel.sdk.statistics;

/**
 * Reports what a payment step received, as the "pay" event's property.
 */
public class CpPay {

	public static void trig(String message) {
		CpEvent.trig("pay", message);
	}
}
