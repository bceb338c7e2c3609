package com.brilavia.ui;

/**
 * The order being paid by card, as the merchant's app handed it in.
 */
public class OrderInfo {
	public static boolean isMember;
	public static String memberId;
	public static String memberCardInfo;
	public static String guestCardInfo;
	public static String merchantName;
	public static String merchantOrderId;
	public static String orderNumber;
	public static String description;
	/** Unit price, in yuan. */
	public static String amount;
	public static String totalAmount;
	/** Amount to pay, in yuan ("12.50"). */
	public static String payAmount;
	public static String date;
	public static String phone;
	public static String extInfo;
}
