/*
 * Helpers for the pay flow: sendPost fetches the server's reply, json2Object turns it into an
 * object such as Alipay, checkInfo confirms PartnerConfig is filled in, and getOrderInfo writes
 * the order as quoted key=value text.
 */
package com.ralvevo.jalsalia.alipay;

import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 支付宝支付的辅助方法: the server requests, the order text, the partner check.
 */
public class AlipayHelpUtils {

	/**
	 * POSTs data (form text) to url; the reply text, or null when the request fails.
	 */
	public static String sendPost(String url, String data) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(com.synerel.sdk.base.utils.BaseConfig.local(url)).openConnection();
			// Connect and read each give up after 15 seconds, ending in the catch and a null
			// result.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(data.getBytes("UTF-8"));
			os.close();
			// getInputStream throws for an error status, so a non-2xx reply also yields null; a
			// null data fails earlier with the same result.
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			is.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			MyLog.error(AlipayHelpUtils.class, "sendPost: " + e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static Object json2Object(String json, Class<?> clazz) {
		if (json == null) {
			return null;
		}
		try {
			return JsonUtils.parseJson2Obj(json, clazz);
		} catch (Exception e) {
			// Parse failures give null too, so callers cannot tell bad JSON from a missing reply.
			return null;
		}
	}

	/**
	 * 检查商户ID和收款账号是否都已设置
	 */
	public static boolean checkInfo() {
		// PartnerConfig starts with empty strings, so this is false until both values are
		// assigned.
		return PartnerConfig.PARTNER != null && PartnerConfig.PARTNER.length() > 0
				&& PartnerConfig.SELLER != null && PartnerConfig.SELLER.length() > 0;
	}

	/**
	 * 符合支付宝参数规范的订单信息: the order's fields as key="value" pairs joined by "&", then
	 * its server-made sign.
	 */
	public static String getOrderInfo(Alipay alipay) {
		Alipay.Content c = alipay.getContent();
		StringBuilder sb = new StringBuilder();
		// Partner and seller come from PartnerConfig, not the content's own fields; a null content
		// value is written as the text null, e.g. subject="null".
		sb.append("partner=\"").append(PartnerConfig.PARTNER).append("\"");
		sb.append("&seller=\"").append(PartnerConfig.SELLER).append("\"");
		sb.append("&out_trade_no=\"").append(c.getOut_trade_no()).append("\"");
		sb.append("&subject=\"").append(c.getSubject()).append("\"");
		sb.append("&body=\"").append(c.getBody()).append("\"");
		sb.append("&total_fee=\"").append(c.getTotal_fee()).append("\"");
		sb.append("&notify_url=\"").append(c.getNotify_url()).append("\"");
		sb.append("&sign=\"").append(c.getSign()).append("\"");
		sb.append("&sign_type=\"").append(c.getSign_type()).append("\"");
		return sb.toString();
	}
}
