package com.brilavia.ui;

/**
 * What the account login hands on to the card screens: the token and the bound card found.
 */
public class AppSession {
	/** True once a login has started the bound-card query. */
	public static boolean bindPending;
	public static String token;
	public static String cardNumber;
	public static String cardType;
	public static String cardId;
}
