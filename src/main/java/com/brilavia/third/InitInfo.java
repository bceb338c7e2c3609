package com.brilavia.third;

/**
 * The order that a merchant's app hands to the card-pay screens: merchant name, goods, unit price,
 * quantity, amount (yuan), date (yyyyMMdd) and the merchant's order number.
 */
public class InitInfo {
	public final String merchantName;
	public final String productName;
	public final String unitPrice;
	public final String quantity;
	public final String amount;
	public final String date;
	public final String orderId;

	public InitInfo(String merchantName, String productName, String unitPrice, String quantity, String amount,
			String date, String orderId) {
		this.merchantName = merchantName;
		this.productName = productName;
		this.unitPrice = unitPrice;
		this.quantity = quantity;
		this.amount = amount;
		this.date = date;
		this.orderId = orderId;
	}
}
