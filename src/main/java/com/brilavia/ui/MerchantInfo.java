package com.brilavia.ui;

/**
 * The merchant's card-pay settings: its token (used when tokenEnabled) and the banks it supports,
 * '#'-separated.
 */
public class MerchantInfo {
	public static String token;
	public static boolean tokenEnabled;
	public static String supportedBanks;
}
