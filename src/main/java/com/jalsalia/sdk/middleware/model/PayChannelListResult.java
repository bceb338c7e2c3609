package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;

/**
 * The pay channel list response, its fields named as the server's JSON keys.
 */
public class PayChannelListResult extends BaseResult {
	private ArrayList<PayChannelResult> credit;
	private ArrayList<PayChannelResult> debit;

	public ArrayList<PayChannelResult> getCredit() {
		return credit;
	}

	public ArrayList<PayChannelResult> getDebit() {
		return debit;
	}
}
