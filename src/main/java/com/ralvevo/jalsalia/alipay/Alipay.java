/*
 * Holds the server's pay-order reply behind getters only; nothing here sets the fields, so they
 * are filled by deserialization such as AlipayHelpUtils.json2Object.
 */
package com.ralvevo.jalsalia.alipay;

import java.io.Serializable;

/**
 * 服务端返回的支付宝订单参数: status 1 with the signed order in content, 0 when the order can't be paid.
 */
public class Alipay implements Serializable {

	private int status;
	private Content content;

	public int getStatus() {
		return status;
	}

	public Content getContent() {
		return content;
	}

	/**
	 * Serializable like its outer class so a whole Alipay can be serialized; its partner and
	 * seller are readable, but getOrderInfo takes those two from PartnerConfig instead.
	 */
	public static class Content implements Serializable {
		private String partner;
		private String seller;
		private String out_trade_no;
		private String subject;
		private String body;
		private String total_fee;
		private String notify_url;
		private String sign;
		private String sign_type;

		public String getPartner() {
			return partner;
		}

		public String getSeller() {
			return seller;
		}

		public String getOut_trade_no() {
			return out_trade_no;
		}

		public String getSubject() {
			return subject;
		}

		public String getBody() {
			return body;
		}

		public String getTotal_fee() {
			return total_fee;
		}

		public String getNotify_url() {
			return notify_url;
		}

		public String getSign() {
			return sign;
		}

		public String getSign_type() {
			return sign_type;
		}
	}
}
