/*
 * Constants for the pay module: app identity values copied from PayConfig, an API root built from
 * BaseConfig.DOMAIN plus APIConfig.NEPTURE, result codes, intent extra keys, broadcast actions,
 * and two separate numberings for pay types. The int PAY_TYPE ids are what PayController switches
 * on and stores in preferences. The TAG_ strings are a different, string-valued numbering;
 * TAG_PAY_TYPE_WEIXIN matches the literal pay type PayController puts in its WeChat pay request.
 */
package com.synerel.sdk.pay.common;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.pay.PayConfig;

public class PayConstants {
    
    public static final String APPNAME = PayConfig.APP_NAME;
     
    public static final String APP_VERSION = PayConfig.APP_VERSION;
     
    public static final String CLIENTTYPE = PayConfig.CLIENT_TYPE;
     
    public static final String SYSTEMTYPE = PayConfig.SYSTEM_TYPE;
     
    public static final String OPERATE = PayConfig.OPERATE;
     
    public static final String PAY_SHARE_KEY = PayConfig.PAY_SHARE_KEY;
    
    /**
     * Passed to both WXAPIFactory.createWXAPI and registerApp in
     * PayUtils.checkWeixinPayClientState.
     */
    public static final String APP_ID = PayConfig.WX_APP_DI;
    
    public static final String API_ROOT =  BaseConfig.DOMAIN + APIConfig.NEPTURE;
    
    public static final int PAY_RESULT_SUCCESS = 100;
    public static final int PAY_RESULT_FAIL = 200;
    public static final int PAY_RESULT_CANCEL = 300;
    
    /**
     * RESULT_OK and RESULT_FAIL are the values PayUtils writes under PAY_RESULT_CODE. They are a
     * separate set from the PAY_RESULT_ codes above, and 200 appears in both, so a reader must
     * compare against the set the sender used.
     */
    public static final int RESULT_OK = 200;
    public static final int RESULT_FAIL = 300;
    
    public static final String PAY_RESULT_CODE = "pay_result_code";
    public static final String PAY_RESULT_MSG = "pay_result_msg";
    
    /**
     * Ids held in PayTypeSelectModel.selectPayType: PayController.executePay sends 1 to WeChat
     * pay, 4, 5 and 6 to Alipay, and 7, 9 and 10 to bank card pay.
     */
    public interface PAY_TYPE {
        
        String PAY_TYPE_KEY = "pay_type"; 
        
        /**
         * executePay treats -1 as "nothing chosen" and shows a tip instead of paying.
         */
        int PAY_TYPE_NONE = -1;
        
        int PAY_TYPE_WEIXIN = 1;

        int PAY_TYPE_ALIPAY = 4;

        int PAY_TYPE_ALIPAY_SDK = 5;

        int PAY_TYPE_ALIPAY_WEB = 6;

        int PAY_TYPE_CARD = 7;

        int PAY_TYPE_WALLET = 8;
        
        int PAY_TYPE_WEIBAO = 9;
        
        int PAY_TYPE_WEIBAO_CREDIT = 10;
        
        int PAY_TYPE_FRIEND = 11;

        int PAY_TYPE_COD_CARD = 3;
        
        int PAY_TYPE_COD_CASH = 2;

    }
    
    /**
     * Local broadcast actions. PayController sends ACTION_GET_BANKLIST_RESULT and
     * ACTION_GET_WEIXIN_PAY_PARAMS through LocalBroadcastManager.
     */
    public interface ACTIONS {
        String ACTION_GET_BANKLIST_RESULT = "action_get_banklist_result";
        
        String ACTION_GET_PAYTYPE_RESULT = "action_get_paytype_result";
        
        String ACTION_PAYTYPE_LOAD_COMPLETE = "action_paytype_load_complete";
        
        String ACTION_PAY_CHANGE_CARD = "action_pay_change_card";
        
        String ACTION_PAY_RESULT = "action_pay_result";
        
        String ACTION_GET_WEIXIN_PAY_PARAMS = "action_get_weixin_pay_params";
        
        String ACTION_WEIXIN_PAY = "vip.weixin.pay";
        
    }
    
    /**
     * Preference keys under PAY_SHARE_KEY for the last chosen bank. PayController.changeCard
     * writes them and loadLastBankPayInfo reads them.
     */
    public interface BANK {

        String BANK_TYPE = "bankPayType";
        String BANK_ID = "bankId";
        String BANK_NAME = "bankName";
    }
    
    
    public static final String TAG_PAY_TYPE_ALIPAY = "33";
    public static final String TAG_PAY_TYPE_CARD = "-2";
    public static final String TAG_PAY_TYPE_WALLET = "-1";
    public static final String TAG_PAY_TYPE_COD = "8";
    public static final String TAG_PAY_TYPE_WEIXIN = "137";
    public static final String TAG_PAY_TYPE_FRIEND = "138";
    public static final String TAG_PAY_TYPE_WEIBAO = "142";
    public static final String TAG_PAY_TYPE_WEIBAO_CREDIT = "143";
    public static final String TAG_PAY_TYPE_ALIPAY_SDK = "108";



}
