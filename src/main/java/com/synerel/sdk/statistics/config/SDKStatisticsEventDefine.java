package com.synerel.sdk.statistics.config;

/**
 * Names of the events that the SDK's own screens report.
 */
public class SDKStatisticsEventDefine {

	/* 花生支付详情 */
	public static final String EVENT_PAY_PEANUT_DETAIL = "active_pay_peanut_detail";

	/* 钱包支付详情 */
	public static final String EVENT_PAY_WALLET_DETAIL = "active_pay_wallet_detail";

	/* 花生支付 */
	public static final String EVENT_PEANUT_PAY = "active_peanut_pay";

	/* 花生支付密码设置 */
	public static final String EVENT_PEANUT_PWDSETTING = "active_peanut_pwdsetting";

	/* 退货原因 */
	public static final String EVENT_RETURN_REASON = "active_return_reason";
}
