package com.brilavia.ui;

/**
 * The payment with a bound card: merchant, order and amount, and the cards ('#'-separated short
 * numbers and bank ids) that can pay it directly or are bound already.
 */
public class BindParams {
	public static boolean directPay;
	public static String userId;
	public static String merchantCode;
	public static String merchantName;
	public static String orderId;
	public static String orderInfo;
	/** Amount in yuan ("12.50"). */
	public static String amount;
	public static String amountText;
	public static String directPans;
	public static String directBankIds;
	public static String boundPans;
	public static String boundBankIds;
	public static String supportedBanks;
}
