/*
 * Holds two lists of payment channels, one for credit and one for debit, behind getters and
 * setters.
 */
package com.ralvevo.jalsalia.manage.model;

import com.jalsalia.sdk.middleware.model.PayChannelResult;
import java.util.ArrayList;

public class PayChannelListResult {
	private ArrayList<PayChannelResult> credit;//信用通道支持列表
	private ArrayList<PayChannelResult> debit;//借记通道支持列表


	/**
	 * Getters return the stored list itself and setters keep the caller's list, so changes on
	 * either side are shared; either list may be null.
	 */
	public ArrayList<PayChannelResult> getCredit() {
		return credit;
	}

	public void setCredit(ArrayList<PayChannelResult> credit) {
		this.credit = credit;
	}

	public ArrayList<PayChannelResult> getDebit() {
		return debit;
	}

	public void setDebit(ArrayList<PayChannelResult> debit) {
		this.debit = debit;
	}

	
}
