/*
 * Drives pay-type selection and payment for an order. enterSelectPayType keeps the order and its
 * callback until dispatchSelectPayType reports the choice and clears them. executePay reads the
 * choice from the shared PayTypeSelectCacheBean and hands off to the IPayFlow. The remaining
 * methods build request objects from PayConstants and the session user's token and secret, send
 * them through PayManager, fill the BankListCacheBean and WeixinPayParamsCacheBean singletons, and
 * announce results by local broadcast. The last chosen pay type and bank are kept in preferences
 * under PAY_SHARE_KEY.
 */
package com.synerel.sdk.pay.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.PreferenceUtils;
import com.synerel.sdk.custom.PayCreator;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.pay.PayConfig;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.pay.common.PayUtils;
import com.synerel.sdk.pay.control.flow.IPayFlow;
import com.synerel.sdk.pay.manager.PayManager;
import com.synerel.sdk.pay.model.entity.BankListCacheBean;
import com.synerel.sdk.pay.model.entity.ExecutePayModel;
import com.synerel.sdk.pay.model.entity.OrderModelForPay;
import com.synerel.sdk.pay.model.entity.PayTypeSelectCacheBean;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.model.entity.WeixinPayParamsCacheBean;
import com.synerel.sdk.pay.model.request.GetBankListRequest;
import com.synerel.sdk.pay.model.request.GetPayTypeRequest;
import com.synerel.sdk.pay.model.request.PayRequest;
import com.synerel.sdk.pay.model.response.GetBankListResponse;
import com.synerel.sdk.pay.model.response.WeixinPayResponse;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

import java.util.ArrayList;

public class PayController {

	/**
	 * Overridable hook. The request methods below reach PayManager only through it.
	 */
	protected PayManager getPayManager(){
		return PayCreator.getPayManager();
	}
	
	/**
	 * Overridable hook used by executePay. enterSelectPayType calls PayCreator directly instead,
	 * so an override does not change that path.
	 */
	protected IPayFlow getPayFlow(){
		return PayCreator.getPayFlow();
	}
	
	/**
	 * Pending selection state. Set by enterSelectPayType and cleared by dispatchSelectPayType, so
	 * only one selection can be in progress; a second enter replaces the first order and callback.
	 */
	protected OrderModelForPay mOrderModelForPay;
	protected SelectPayTypeCallback mSelectPayTypeCallback;
	
	/**
	 * For a free-fee order there is no UI. payType4FreeFee is written into the shared selection
	 * model and dispatched at once, so the callback runs before this method returns. Otherwise the
	 * pay flow opens the selection screen, and dispatchSelectPayType must be called later to
	 * finish.
	 */
	public void enterSelectPayType(Context context,OrderModelForPay orderModelForPay, SelectPayTypeCallback selectPayTypeCallback) {
		mOrderModelForPay = orderModelForPay;
		mSelectPayTypeCallback = selectPayTypeCallback;
		
        if (mOrderModelForPay.isFreeFee()) {
        	PayTypeSelectModel selectModel = PayTypeSelectCacheBean.getInstance().payTypeSelectModel;
        	selectModel.selectPayType = PayConfig.payType4FreeFee;
        	
    		dispatchSelectPayType(selectModel);
		}else{
			PayCreator.getPayFlow().enterSelectPayType(context);
		}
    }
    
    /**
     * Returns null once dispatchSelectPayType has run.
     */
    public OrderModelForPay getSelectPayTypeOrderModelForPay() {
		return mOrderModelForPay;
	}
    
    /**
     * A null model, or one with no selected type, counts as a user cancel. Both fields are cleared
     * even when there is no callback, so a second dispatch without a new enterSelectPayType
     * notifies no one.
     */
    public void dispatchSelectPayType(PayTypeSelectModel selectModel){
    	if(mSelectPayTypeCallback != null){
    		if(selectModel == null || !selectModel.hasSelectedPayType()){
    			mSelectPayTypeCallback.onUserCanceled();
    		}else{
    			mSelectPayTypeCallback.onPayTypeSelected(selectModel);
    		}
    	}
    	
    	mOrderModelForPay = null;
    	mSelectPayTypeCallback = null;
    }

    /**
     * Works from the shared selection model, not from an argument. With -1 the tip is shown and
     * executePayCallback is never called. With the free-fee type it succeeds at once without any
     * request.
     */
    public void executePay(Context context,ExecutePayModel executePayModel, ExecutePayCallback executePayCallback){
    	PayTypeSelectModel payTypeSelectModel = PayTypeSelectCacheBean.getInstance().payTypeSelectModel;
    	if(payTypeSelectModel.selectPayType == -1){
    		PaySupport.showTip(context, context.getString(R.string.walletPayType));
    	}else if(payTypeSelectModel.selectPayType == PayConfig.payType4FreeFee){
    		executePayCallback.onPaySuccess();
    	}else{
    		// The tracking event and the stored pay_type preference happen before the switch. A
    		// type with no case below, such as wallet or cash on delivery, is still recorded, but
    		// no pay flow is entered and no callback runs.
    		CpEvent.trigWithJsonKeyValuePair(CpConfig.event_prefix + "choose_pay_type", "pay_type", payTypeSelectModel.getPayTypeForNetwork());
    		PreferenceUtils.saveValue(context, PayConstants.PAY_SHARE_KEY, PayConstants.PAY_TYPE.PAY_TYPE_KEY, payTypeSelectModel.selectPayType);

            switch (payTypeSelectModel.selectPayType){
                case PayConstants.PAY_TYPE.PAY_TYPE_WEIXIN:
                	getPayFlow().enterWeiXinPay(context, payTypeSelectModel, executePayModel, executePayCallback);
                    break;
                case PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY:
                case PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY_SDK:
                case PayConstants.PAY_TYPE.PAY_TYPE_ALIPAY_WEB:
                	getPayFlow().enterAlipay(context, payTypeSelectModel, executePayModel, executePayCallback);
                	break;
                case PayConstants.PAY_TYPE.PAY_TYPE_CARD:
                case PayConstants.PAY_TYPE.PAY_TYPE_WEIBAO:
                case PayConstants.PAY_TYPE.PAY_TYPE_WEIBAO_CREDIT:
                	getPayFlow().enterBankCardPay(context,payTypeSelectModel, executePayModel, executePayCallback);
                	break;
            }
    	}
    }
    
    /**
     * Fills the caller's model in place from the values changeCard stored. Any field never saved
     * comes back as "".
     */
    public void loadLastBankPayInfo(Context context, BankListCacheBean.Bank model){
		model.payType = PreferenceUtils.getValue(context, PayConstants.PAY_SHARE_KEY, PayConstants.BANK.BANK_TYPE, "");
		model.bankId = PreferenceUtils.getValue(context, PayConstants.PAY_SHARE_KEY, PayConstants.BANK.BANK_ID, "");
		model.bankName = PreferenceUtils.getValue(context, PayConstants.PAY_SHARE_KEY, PayConstants.BANK.BANK_NAME, "");
	}
    
    /**
     * position indexes the cached credit or debit list filled by generateBankListModelFromResult.
     * It must be within that list's size, or ArrayList.get throws. The bank is persisted before it
     * becomes the selected bank, so loadLastBankPayInfo returns the same bank later.
     */
    public void changeCard(Context context, boolean isCredit, int position) {
        BankListCacheBean.Bank bank;
        if (isCredit) {
            bank = BankListCacheBean.getInstance().creditList.get(position);
        } else {
            bank = BankListCacheBean.getInstance().debitList.get(position);
        }
        PreferenceUtils.saveValue(context, PayConstants.PAY_SHARE_KEY, PayConstants.BANK.BANK_TYPE, bank.payType);
        PreferenceUtils.saveValue(context, PayConstants.PAY_SHARE_KEY, PayConstants.BANK.BANK_ID, bank.bankId);
        PreferenceUtils.saveValue(context, PayConstants.PAY_SHARE_KEY, PayConstants.BANK.BANK_NAME, bank.bankName);
        PayTypeSelectCacheBean.getInstance().payTypeSelectModel.bank = bank;
    }
    
	/**
	 * Builds the pay-type query from the order's location and goods fields plus the session user,
	 * and passes cb to PayManager unchanged. Any parsing of the result is left to the caller.
	 */
	public void getPayTypes(Context context,OrderModelForPay orderModelForPay,VipAPICallback cb) {
    	GetPayTypeRequest param = new GetPayTypeRequest();
        param.appId = PayConfig.APP_ID;
        param.appName = PayConstants.APPNAME;
        param.warehouse = orderModelForPay.warehouse;
        param.marsCid = PayUtils.getMid(context);
        param.appVersion = PayConstants.APP_VERSION;
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.areaId = orderModelForPay.areaId;
        param.addressId = orderModelForPay.addressId;
        param.filterCashOnDelivery = orderModelForPay.filterCashOnDelivery;
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.orderSn = orderModelForPay.orderSn;
        param.goodsId = orderModelForPay.goodsId;
        param.brandId = orderModelForPay.brandId;
        getPayManager().getPayTypes(param, cb);
    }
	
    /**
     * The pay type sent is whatever selectModel.getPayTypeForNetwork returns, and the orders come
     * from executePayModel.
     */
    public void aliPay(Context context,PayTypeSelectModel selectModel, ExecutePayModel executePayModel,VipAPICallback cb){
        PayRequest param = new PayRequest();
        param.operate = PayConstants.OPERATE;
        param.orders = executePayModel.orders;
        param.payType = selectModel.getPayTypeForNetwork();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.clientType = PayConstants.CLIENTTYPE;
        param.appName = PayConstants.APPNAME;
        param.appVersion = PayConstants.APP_VERSION;
        param.marsCid = PayUtils.getMid(context);
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        
        param.extendBusiness = "RN_CHECK";
        
        getPayManager().aliPay(param, cb);
    }
    
    /**
     * The activity is used only as the Context for getMid.
     */
    private GetBankListRequest genBankListRequest(Activity activity) {
        GetBankListRequest param = new GetBankListRequest();
        param.clientType = PayConstants.CLIENTTYPE;
        param.appName = PayConstants.APPNAME;
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.appVersion = PayConstants.APP_VERSION;
        param.marsCid = PayUtils.getMid(activity);
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        return param;
    }

    /**
     * Clears both cached lists in place before refilling them. Anyone holding those list
     * references sees the change, and a null result leaves both lists empty. Each server bank is
     * copied field by field into a new cache bank, and the server's order is kept.
     */
    public void generateBankListModelFromResult(GetBankListResponse.Result result){
		ArrayList<BankListCacheBean.Bank> bean_creditList = BankListCacheBean.getInstance().creditList;
		bean_creditList.clear();
		ArrayList<BankListCacheBean.Bank> bean_debitList = BankListCacheBean.getInstance().debitList;
		bean_debitList.clear();

		if(result != null){
		    ArrayList<GetBankListResponse.Bank> creditList = result.credit;
	        ArrayList<GetBankListResponse.Bank> debitList = result.debit;
			int size = creditList.size();
			for (int i = 0; i < size; i++) {
				GetBankListResponse.Bank bank = creditList.get(i);
				BankListCacheBean.Bank uiBank = new BankListCacheBean.Bank();
				uiBank.bankId = bank.bankId;
				uiBank.bankName = bank.bankName;
				uiBank.payName = bank.payName;
				uiBank.payType = bank.payType;
				uiBank.pmsPayId = bank.pmsPayId;
				uiBank.payUrl = bank.payUrl;
				uiBank.sort = bank.sort;
				bean_creditList.add(uiBank);
			}
			
			size = debitList.size();
			for (int i = 0; i < size; i++) {
				GetBankListResponse.Bank bank = debitList.get(i);
				BankListCacheBean.Bank uiBank = new BankListCacheBean.Bank();
				uiBank.bankId = bank.bankId;
				uiBank.bankName = bank.bankName;
				uiBank.payName = bank.payName;
				uiBank.payType = bank.payType;
				uiBank.pmsPayId = bank.pmsPayId;
				uiBank.payUrl = bank.payUrl;
				uiBank.sort = bank.sort;
				bean_debitList.add(uiBank);
			}
		}
    }
    
    /**
     * On success the cache is refilled before ACTION_GET_BANKLIST_RESULT is broadcast, so
     * receivers read the new lists. onFailed and onNetWorkError send no broadcast and only record
     * a tracking page.
     */
    public void getBankList(final Activity activity) {
        getPayManager().getBankList(genBankListRequest(activity),
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        GetBankListResponse.Result result = (GetBankListResponse.Result)data;
                        Intent intent = new Intent(PayConstants.ACTIONS.ACTION_GET_BANKLIST_RESULT);
                        // RESULT_OK is set even when data is null; in that case the lists have
                        // just been emptied.
                        PayUtils.addSuccessResult(intent);
                        generateBankListModelFromResult(result);
                        
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                        
                        // 埋点
                        // 此处 data=null 表明网络没连上
                        if (data == null) {
                            // Tracking is wrapped in a catch of Throwable, so a tracking error
                            // cannot break the payment flow.
                            try {
                                CpPage page = new CpPage(CpConfig.page_prefix + "pay_failure");
                                CpPage.property(page, "{\"pay_failure_reason\":\"银行列表接口请求get_bank_list接口网络失败"
                                   + "\"}");
                                CpPage.enter(page);
                            } catch (Throwable t) {
                            }
                        }
                    }
                    
                    @Override
                    public void onFailed(VipAPIStatus api_status) {
                        // 埋点
                        try {
                            CpPage page = new CpPage(CpConfig.page_prefix + "pay_failure");
                            if (api_status != null) {
                                // The inner toJson turns the status into JSON text. The outer
                                // toJson quotes and escapes the whole message, so the property
                                // stays one valid JSON string value, such as
                                // {"pay_failure_reason":"...{\"code\":...}"}.
                                CpPage.property(page, "{\"pay_failure_reason\":" + new Gson().toJson("银行列表接口请求get_bank_list接口网络失败" + new Gson().toJson(api_status))
                                        + "}");
                            } else {
                                CpPage.property(page, "{\"pay_failure_reason\":\"银行列表接口请求get_bank_list接口网络失败"
                                        + "\"}");
                            }
                            CpPage.enter(page);
                        } catch (Throwable t) {
                        }
                    }
                    
                    @Override
                    public void onNetWorkError(VipAPIStatus api_status) {
                        // Keeps the base class's network-error handling before adding tracking.
                        super.onNetWorkError(api_status);
                        // 埋点
                        try {
                            CpPage page = new CpPage(CpConfig.page_prefix + "pay_failure");
                            CpPage.property(page, "{\"pay_failure_reason\":\"银行列表接口请求get_bank_list接口网络出现错误" + "\"}");
                            CpPage.enter(page);
                        } catch (Throwable t) {
                        }
                    }
                });
    }
    
    /**
     * A null response, a null status or "-1" sets only status to "-1". The other WeChat fields
     * keep whatever an earlier call stored, so readers must check status first.
     */
    final void parseWeixinPayModel(WeixinPayResponse response) {
        WeixinPayParamsCacheBean model = WeixinPayParamsCacheBean.getInstance();
        if (response == null || response.status == null || response.status.equals("-1")) {
	        model.status = "-1";
        } else {
	        model.status = response.status;
	        model.appid = response.content.appid;
	        model.noncestr = response.content.noncestr;
	        model.packageValue = response.content.packageValue;
	        model.partnerid = response.content.partnerid;
	        model.prepayid = response.content.prepayid;
	        model.timestamp = response.content.timestamp;
	        model.sign = response.content.sign;
        }
    }
    
	/**
	 * Orders come from WeixinPayParamsCacheBean, so they must be stored there before weixinPay is
	 * called. The pay type is always the WeChat tag "137", whatever the current selection is.
	 */
	private PayRequest genwWeixinPayRequest(Activity activity){
    	PayRequest param = new PayRequest();
        param.operate = PayConstants.OPERATE;
        param.orders = WeixinPayParamsCacheBean.getInstance().orders;
        param.payType = "137";
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.clientType = PayConstants.CLIENTTYPE;
        param.appName = PayConstants.APPNAME;
        param.appVersion = PayConstants.APP_VERSION;
        param.marsCid = PayUtils.getMid(activity);
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        return param;
    }
    
    /**
     * Success and failure broadcast the same action with no extras. Receivers read the outcome
     * from WeixinPayParamsCacheBean, where failure shows as status "-1".
     */
    public void weixinPay(final Activity activity){
    	getPayManager().weixinPay(genwWeixinPayRequest(activity), new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        Intent intent = new Intent(PayConstants.ACTIONS.ACTION_GET_WEIXIN_PAY_PARAMS);
                        WeixinPayResponse response = (WeixinPayResponse)data;
                        parseWeixinPayModel(response);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    }
                    
                    @Override
                    public void onFailed(VipAPIStatus api_status) {
                    	Intent intent = new Intent(PayConstants.ACTIONS.ACTION_GET_WEIXIN_PAY_PARAMS);
                    	// Passing null reuses the failure branch of parseWeixinPayModel, which
                    	// marks the cached status "-1" before the broadcast.
                    	parseWeixinPayModel(null);
                    	LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    }

                });
    }
}
