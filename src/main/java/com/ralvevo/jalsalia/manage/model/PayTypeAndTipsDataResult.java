/*
 * Holds a list of payment types and a payAdvertise string.
 */
package com.ralvevo.jalsalia.manage.model;

import java.util.List;

public class PayTypeAndTipsDataResult {
	public List<PayTypeResult> payments;
	public String payAdvertise;
}
