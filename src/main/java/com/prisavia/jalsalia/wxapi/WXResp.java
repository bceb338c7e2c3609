/*
 * Holds the payment fields that the server returns in WXResult.content, which WXTask copies into a
 * PayReq.
 */
package com.prisavia.jalsalia.wxapi;

/**
 * 微信支付返回参数
 * 
 */
public class WXResp {

	public String appId;
	/** 商户号 */
	public String partnerId;
	/** 微信联动平台为此次交易生成的id */
	public String prepayId;
	/** 随机数 */
	public long nonceStr;
	/** 时间戳 */
	public long timeStamp;
	public String packageValue;
	/** 微信联动平台为此次交易生成的签名 */
	public String sign;
}
