/*
 * Holds payment options for a pay list: PayListTipsContent groups an ArrayList of PayItem entries
 * with a Tips wrapper and two text strings. Each PayItem carries its own money limits, names and
 * ids. The outer class declares no fields of its own. Both nested classes are static, so each can
 * be created without an outer instance.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The pay list tips response, its fields named as the server's JSON keys.
 */
public class PayListTipsResult extends BaseResult {

	/**
	 * Only pay_id and pay_type have setters, so code outside this class can only read the other
	 * seven fields.
	 */
	public static class PayItem implements Serializable {
		private int is_pos;
		/**
		 * Both limits are primitive doubles, so a limit that was never set reads as 0.0.
		 */
		private double max_money;
		private double min_money;
		private String payName;
		private String payTips;
		/**
		 * pay_id and paymentId are two separate String fields, and setting one leaves the other
		 * unchanged.
		 */
		private String pay_id;
		private int pay_type;
		private String paymentDescription;
		private String paymentId;

		public int getIs_pos() {
			return is_pos;
		}

		public double getMax_money() {
			return max_money;
		}

		public double getMin_money() {
			return min_money;
		}

		public String getPayName() {
			return payName;
		}

		public String getPayTips() {
			return payTips;
		}

		public String getPay_id() {
			return pay_id;
		}

		public void setPay_id(String pay_id) {
			this.pay_id = pay_id;
		}

		public int getPay_type() {
			return pay_type;
		}

		public void setPay_type(int pay_type) {
			this.pay_type = pay_type;
		}

		public String getPaymentDescription() {
			return paymentDescription;
		}

		public String getPaymentId() {
			return paymentId;
		}
	}

	public static class PayListTipsContent implements Serializable {
		private String payAdvertise;
		/**
		 * getPayments hands back this same list, so a caller's edits show here; the field stays
		 * null unless set.
		 */
		private ArrayList<PayItem> payments;
		private Tips tips;
		private String useWalletTip;

		public String getPayAdvertise() {
			return payAdvertise;
		}

		public ArrayList<PayItem> getPayments() {
			return payments;
		}

		public Tips getTips() {
			return tips;
		}

		public void setTips(Tips tips) {
			this.tips = tips;
		}

		public String getUseWalletTip() {
			return useWalletTip;
		}

		/**
		 * setTips on the enclosing class replaces the whole wrapper, while setContent changes only
		 * its text.
		 */
		public static class Tips implements Serializable {
			private String content;

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}
		}
	}
}
