/*
 * Holds the six values IVRAPI.ivr sends for a bank card check: card number, holder name and id,
 * amount, an external reference and value.
 */
package com.ralvevo.jalsalia.manage.param;

import com.jalsalia.sdk.middleware.param.BaseParam;

/**
 * Parameters of the i v r request; each field goes out under its own name.
 */
public class IVRParam extends BaseParam {
	/**
	 * Primitive double, so an unset amount reads 0.0, not null; the other fields are Strings that
	 * read null when unset.
	 */
	private double amount;
	private String cardHolderId;
	private String cardHolderName;
	/**
	 * Card and holder details are stored as given, with no format check here.
	 */
	private String cardNo;
	private String externalRefNumber;
	private String value;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getCardHolderId() {
		return cardHolderId;
	}

	public void setCardHolderId(String cardHolderId) {
		this.cardHolderId = cardHolderId;
	}

	public String getCardHolderName() {
		return cardHolderName;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getExternalRefNumber() {
		return externalRefNumber;
	}

	public void setExternalRefNumber(String externalRefNumber) {
		this.externalRefNumber = externalRefNumber;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
