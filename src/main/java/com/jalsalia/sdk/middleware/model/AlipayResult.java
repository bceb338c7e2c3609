/*
 * Holds a payment response split into content, the order fields, and sign, a separate string.
 * Content keeps every value as a String, the amount in total_fee included, and only service can be
 * changed after parsing.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * The alipay response, its fields named as the server's JSON keys.
 */
public class AlipayResult extends BaseResult {
	private Content content;
	/**
	 * sign has no setter, so code here can only read it.
	 */
	private String sign;

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public String getSign() {
		return sign;
	}

	/**
	 * Field names keep the server's snake_case keys, and _input_charset is read through
	 * get_input_charset.
	 */
	public static class Content implements Serializable {
		private String _input_charset;
		private String body;
		private String it_b_pay;
		private String notify_url;
		private String out_trade_no;
		private String partner;
		private String payment_type;
		private String seller;
		private String seller_id;
		private String service;
		private String show_url;
		private String sign_type;
		private String subject;
		private String total_fee;

		public String get_input_charset() {
			return _input_charset;
		}

		public String getBody() {
			return body;
		}

		public String getIt_b_pay() {
			return it_b_pay;
		}

		public String getNotify_url() {
			return notify_url;
		}

		public String getOut_trade_no() {
			return out_trade_no;
		}

		public String getPartner() {
			return partner;
		}

		public String getPayment_type() {
			return payment_type;
		}

		public String getSeller() {
			return seller;
		}

		public String getSeller_id() {
			return seller_id;
		}

		public String getService() {
			return service;
		}

		/**
		 * The only setter in Content; every other field is read-only from outside.
		 */
		public void setService(String service) {
			this.service = service;
		}

		public String getShow_url() {
			return show_url;
		}

		public String getSign_type() {
			return sign_type;
		}

		public String getSubject() {
			return subject;
		}

		public String getTotal_fee() {
			return total_fee;
		}
	}
}
