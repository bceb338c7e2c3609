package com.brilavia.ui;

/**
 * The bound cards of the current card-pay session: short card numbers and bank ids, '#'-separated,
 * for the member and for the guest, and the banks the merchant supports.
 */
public class SessionData {
	public static boolean memberMode;
	public static String memberCode;
	public static String memberShortPans;
	public static String memberBankIds;
	public static String guestShortPans;
	public static String guestBankIds;
	public static String supportedBankIds;
}
