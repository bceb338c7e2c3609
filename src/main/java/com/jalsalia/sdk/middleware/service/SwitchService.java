/*
 * Reads remote on/off switches by their codes and holds the code strings that callers pass in.
 * getSwitches sends a "jalsalia.user.switches.get" request through SwitchAPI and parses the reply
 * after validateMessage. newGetSwitches asks the "/configuration/get_mobile_switchs" REST path
 * through JalsaliaService. Both fall back to the same default code list when codes is null.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.SwitchAPI;
import com.jalsalia.sdk.middleware.model.SwitchResult;
import com.jalsalia.sdk.middleware.param.SwitchParam;
import com.jalsalia.sdk.rest.SimpleApi;
import com.jalsalia.sdk.rest.JalsaliaService;
import com.jalsalia.sdk.util.JsonUtils;

public class SwitchService extends BaseService {

    public static final String	FAVOR_NEW_UI_CODE = "FAVOURITE_USE_NEW_UI";
	public static final String	SCORE_CODE = "ANDROID_SCORING_SWITCH";
	/**
	 * Codes are joined by commas, so this default is
	 * "ANDROID_SCORING_SWITCH,FAVOURITE_USE_NEW_UI"; the other constants are fetched only when a
	 * caller names them in codes.
	 */
	public static final String	ALL_SWITCH_CODE = SCORE_CODE + "," + FAVOR_NEW_UI_CODE;
	public static final String	PRODUCT_DETAIL_SIZE_TABLE = "PRODUCT_DETAIL_SIZE_TABLE";
	public static final String	PRODUCT_DETAIL_READ_UV = "PRODUCT_DETAIL_READ_UV";
    public static final String	CUSTOMER_CONTACT_PHONE_SWITCH = "CUSTOMER_CONTACT_PHONE_SWITCH";
    public static final String WHETHER_TO_DISPLAY_A_MESSAGE_TOTAL_SWITCH = "WHETHER_TO_DISPLAY_A_MESSAGE_TOTAL_SWITCH";
    public static final String CUSTOMER_ONLINE_CUSTOMER_SWITCH = "CUSTOMER_ONLINE_CUSTOMER_SWITCH";
	private Context context;

	public SwitchService(Context context) {
		this.context = context;
	}
	
	/**
	 * 获取开关
	 * @param codes 配置码
	 */
	public SwitchResult getSwitches(String codes) throws Exception {
		String jsonData = null;
		SwitchResult result = null;
		SwitchParam param = new SwitchParam();
		param.setService("jalsalia.user.switches.get");
		param.setFields(SwitchResult.class);
		// Only null selects the default list; an empty string is sent unchanged.
		param.setCode(codes == null ? ALL_SWITCH_CODE : codes);
		
		SwitchAPI api = new SwitchAPI(context);
		// getScoreSwitch receives the param with every requested code, not only the scoring one.
		jsonData = api.getScoreSwitch(param);
		
		// A response rejected by validateMessage leaves the result null.
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData, SwitchResult.class);
		}
		
		return result;
	}

    /**
     * 获取api开关
     * @param codes 配置码
     */
    public SwitchResult newGetSwitches(String codes) throws Exception {
        SimpleApi api = new SimpleApi();
        api.setService("/configuration/get_mobile_switchs");
        api.setParam("code", codes == null ? ALL_SWITCH_CODE : codes);
        // getObj returns the parsed SwitchResult directly, and any exception it raises reaches the
        // caller, as the throws clause allows.
        return JalsaliaService.getObj(context, api, SwitchResult.class);
    }
    
    /**
     * None of these codes is part of ALL_SWITCH_CODE, so a caller must list them in codes to get
     * their values.
     */
    public static final String NATIVE_CART_SWITCH = "NATIVE_CART_SWITCH";
    public static final String PRODUCT_DETAIL_PDC_SWITCH = "PRODUCT_DETAIL_PDC_SWITCH";
    public static final String SHOW_MORE_CHANNE = "SHOW_MORE_CHANNEL";
    public static final String PARSE_PRODUCT_HTML_DETAIL = "PARSE_PRODUCT_HTML_DETAIL";
    public static final String WALLET_USE_PASSPORT = "WALLET_USE_PASSPORT";
    public static final String SHOW_TOP_NAV_TIPS = "SHOW_TOP_NAV_TIPS";
    /**
     * 首页导航三级分类
     */
    public static final String SHOW_BRAND_CATEGORY = "SHOW_BRAND_CATEGORY";
    
    /**
     * app请求图片时是否带webp角标的ABTEST开关
     */
    public static final String ENABLE_APP_PIC_TO_WEBP_AB_TEST = "ENABLE_APP_PIC_TO_WEBP_AB_TEST";
    public static final String CUSTOMER_LEAVE_MESSAGE_SWITCH = "CUSTOMER_LEAVE_MESSAGE_SWITCH";

    /**
     * 商品详情页面使用人工客服
     */
    public static final String ACS_FOR_PRODUCT_SWITCH_CODE = "PRODUCT_DETAIL_CUSTOMER_SERVICE_SWITCH";

    public static final String PRODUCT_RECOMMEND = "PRODUCT_RECOMMEND";
    public static final String HISTORY_CART_STOCK_SWITCH = "HISTORY_CART_STOCK_SWITCH";

    /**
     * 提现开关
     */
    public static final String WALLET_WITHDRAWAL_MONEY_SWITCH = "WALLET_WITHDRAWAL_MONEY_SWITCH";
    
    /**
     * 商品的分类搜索
     */
    public static final String GOODS_CATEGORY_SEARCH = "GOODS_CATEGORY_SEARCH";
}
