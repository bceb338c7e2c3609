package com.jalsalia.vshhc.sale.model.cp;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 分享操作结果
 */
public class ShareResultPropety {
	public String page_origin;/*HomePageController-最近，order/CartDetailActivity-购物车页，CheckoutActivityFour-订单页，CommodityDetailActivityFinal
	-详情页，TopicActivity-分会场*/
	public String share_platform_id;//1-朋友圈  2-微信   3-微博   4-QQ   5-enter  6-alipay friends  7-alipay msg
	public String platform_version;//版本号
	// share_success, share_fail, share_cancel
	public String share_status;
	//0：  情况是在微信支付包里微信没有安装情况
	public String return_results;

	/**
	 * Every field is a String starting null; share_status and the 0 return_results code are
	 * present only once assigned.
	 */
	public ShareResultPropety() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
