package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.BaseAPI;
import com.jalsalia.sdk.middleware.model.AlipayResult;
import com.jalsalia.sdk.middleware.model.PayUrlResult;
import com.jalsalia.sdk.middleware.model.WXResult;
import com.jalsalia.sdk.middleware.param.PayOrderParam;
import com.jalsalia.sdk.rest.BaseApi;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.rest.JalsaliaService;
import com.jalsalia.sdk.util.JsonUtils;

import java.util.TreeMap;

/**
 * 支付订单接口
 */
public class PayOrderService extends BaseService {

	private Context context;
	private PayOrderParam param;

	public PayOrderService(Context context) {
		this.context = context;
	}


	/**
	 * Replaces a few HTML entities in the response. A null input is returned unchanged. Each
	 * replace works on the output of the one before it, so "&amp;nbsp;" ends up as a single space,
	 * while "&amp;#039;" stays as "&#039;".
	 */
	private static String  filterHtml(String result){
		if( result != null){
			result= result.replace("&#039;", "\'");
			result= result.replace("&amp;", "&");
			result= result.replace("&nbsp;", " ");
		}
		return result;
	}
	
	/**
	 * 获取支付页面接口
	 * @param orders 订单号
	 * @param pay_type 支付方式
	 * @param pay_id 支付id
	 * @return 返回url地址
	 */
	public String getPayOrderUrl(String orders,
			String pay_type,String pay_id,String bank_id) {
		String url = "";
		BaseApi api = new BaseApi(){
        @Override
        public String getService(){
            return "/pay/get_pay_url";
          }
        };

        api.setParam("operate","zhengdian_app");
        api.setParam("orders",orders);
        api.setParam("pay_type",pay_type);
        api.setParam("pay_id",pay_id);
        api.setParam("bank_id",bank_id);

  		try {
            RestResult<PayUrlResult> restResult = JalsaliaService.getRestResult(context, api, PayUrlResult.class);
            url = restResult.data.pay_url;
  		} catch (Exception e) {
  			e.printStackTrace();
  		}

		return url;
	}
	
	/**
	 * 获取支付宝配置接口
	 * @param orders 订单号
	 * @param pay_type 支付方式 、
	 * @param pay_id 支付id
	 * @return 返回支付宝配置对象
	 */
	public AlipayResult getAlipayConfig(String orders,
			String pay_type,String pay_id){
		AlipayResult alipayResult = null;
		
		// Fetches the pay URL first, with no bank id, then requests that URL for the JSON
		// settings.
		String url = getPayOrderUrl(orders, pay_type, pay_id,null);
        BaseAPI baseAPI = new BaseAPI(context);
        try {
              String jsonData = baseAPI.doGet(context, url);
              // If the request throws or returns null, the method returns null.
              if( jsonData != null ){
            	    // Only the Alipay response goes through filterHtml before parsing.
            	    jsonData = filterHtml(jsonData);
	            	alipayResult =  JsonUtils.parseJson2Obj(jsonData, AlipayResult.class);
              }
            } catch (Exception e) {
            	e.printStackTrace();
            } 
		
		return alipayResult;
		
	}
	
	/**
	 * 获取微信配置接口
	 * @param orders 订单号
	 * @param pay_type 支付方式
	 * @param pay_id 支付id
	 * @return 返回微信配置对象
	 */
	public WXResult getWxConfig(String orders,
			String pay_type,String pay_id){
		WXResult wxResult = null;

		String url = getPayOrderUrl(orders, pay_type, pay_id,null);
        BaseAPI baseAPI = new BaseAPI(context);
        try {
              String jsonData = baseAPI.doGet(context, url);
              if( jsonData != null ){

            	  // The WeChat response is parsed as received, with no entity replacement.
            	  wxResult =  JsonUtils.parseJson2Obj(jsonData, WXResult.class);
            	  
              }
            } catch (Exception e) {
            	e.printStackTrace();
            } 
		
		return wxResult;
		
	}
	/**
	 * 获取支付宝结果
	 * @param url 异步回调地址
	 * @param data 返回的数据
	 * @return 返回支付宝结果
	 */
	public String getAlipayResult(String url,String data){
		String result = null;

		// Posts the data to the given callback URL and returns the response text after filterHtml.
		// Returns null if the request fails.
		BaseAPI baseAPI = new BaseAPI(context);
		try {
			TreeMap<String,String> map = new TreeMap<String, String>();
			// The whole payload is sent under a single "data" key.
			map.put("data", data);
			String jsonData = baseAPI.doPost(context, url, map);
              if( jsonData != null ){
            	    jsonData = filterHtml(jsonData);
              }
			result = jsonData;
            } catch (Exception e) {
            	e.printStackTrace();
            } 
		
		return result;
		
	}

}
