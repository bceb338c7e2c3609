package com.synerel.sdk.pay;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 基本配置信息
 */
public class PayConfig {

	/** domain **/
	public static String DOMAIN = "";

	/** source **/
	public static String SOURCE = "";

	/** sess domain **/
	public static String SESSION_DOMAIN = "";

	/** sess fds domain **/
	public static String SESSION_FDS_DOMAIN = "";

	/** API Key **/
	public static String API_KEY = "";

	/** API Secret **/
	public static String API_SECRET = "";

	/** Client Type **/
	public static String CLIENT_TYPE = "";

	/** operate for stat */
	public static String OPERATE = "app";

	/** system_type for stat */
	public static String SYSTEM_TYPE = "android";

	// share
	/**share key for pay **/
	public static String PAY_SHARE_KEY = "pay";
	
	/** wx pay **/
	public static String WX_APP_ID;

	/** wx pay **/
	public static String WX_APP_DI = "";
	
	/** wx pay script**/
    public static String WX_APP_SCRIPT;
    
    /** 支付宝支付免结算手  */
    public static int payType4FreeFee = 0;
    
    /**wb_appkey**/
    public static String WB_APP_KEY;
    
    /** 出问题时网页来源DI - Android_IB */
	public static String APP_ID;
	
	/** 出问题时网页名称 */
	public static String APP_NAME;
	
	/** 出问题时网页版本号 */
	public static String APP_VERSION;

	/**
	 * All settings are static and shared by the whole process. Several start empty and the WX, WB
	 * and APP fields start null, so readers must handle both. This constructor holds no state.
	 */
	public PayConfig() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
