/*
 * Wraps the order endpoints for an Android client: listing, counting, detail, cancel, delete,
 * address edit, submit, merge and tracking overview. Each method builds one request, sends it and
 * maps the reply into a result model. Two request styles are used. The older one uses OrderAPI
 * with a param object, stores the reply string in the inherited jsonData field, checks it with
 * validateMessage and parses it with JsonUtils. The newer one uses NewOrderAPI or BaseApi with
 * named params sent through JalsaliaService, which hands back parsed objects. The instance fields
 * list, countlist and jsonData are overwritten by later calls.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.middleware.api.NewOrderAPI;
import com.jalsalia.sdk.middleware.api.OrderAPI;
import com.jalsalia.sdk.middleware.model.CommonResult;
import com.jalsalia.sdk.middleware.model.OrderAddMergeResult;
import com.jalsalia.sdk.middleware.model.OrderCancelResult;
import com.jalsalia.sdk.middleware.model.OrderCountResult;
import com.jalsalia.sdk.middleware.model.OrderDetailResult;
import com.jalsalia.sdk.middleware.model.OrderEditResult;
import com.jalsalia.sdk.middleware.model.OrderGetMergeResult;
import com.jalsalia.sdk.middleware.model.OrderListResult;
import com.jalsalia.sdk.middleware.model.OrderMergeListResult;
import com.jalsalia.sdk.middleware.model.OrderMergeResult;
import com.jalsalia.sdk.middleware.model.OrderOverViewResult;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.jalsalia.sdk.middleware.model.OrderSubmitResult;
import com.jalsalia.sdk.middleware.model.SubmitOrderResult;
import com.jalsalia.sdk.middleware.param.OrderAddMergeParam;
import com.jalsalia.sdk.middleware.param.OrderEditParam;
import com.jalsalia.sdk.middleware.param.OrderEditPayParam;
import com.jalsalia.sdk.middleware.param.OrderGetMergeParam;
import com.jalsalia.sdk.middleware.param.OrderMergeParam;
import com.jalsalia.sdk.middleware.param.OrderParam;
import com.jalsalia.sdk.middleware.param.OrderSubmitParam;
import com.jalsalia.sdk.middleware.param.ReturnAddressParam;
import com.jalsalia.sdk.rest.BaseApi;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.rest.JalsaliaService;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.SdkConfig;

import java.util.ArrayList;

/**
 * 订单service,获取订单列表，订单详情
 *
 */
public class OrderService extends BaseService{
	/**
	 * Kept for the lifetime of the service and passed to every request made here, either to the
	 * OrderAPI constructor or to JalsaliaService.
	 */
	private Context context;
	/**
	 * Used only by getOrders, which replaces both api and param on each call. The other methods
	 * build their own local API and param objects.
	 */
	private OrderAPI api;
	private OrderParam param;
	/**
	 * list and countlist belong to the instance and are overwritten by later calls. One
	 * OrderService therefore must not serve concurrent calls.
	 */
	private ArrayList<OrderResult> list = null;//订单列表
	private ArrayList<OrderCountResult> countlist = null;//订单列表数量
	
	
	public OrderService(Context context){
		this.context = context;
	}

	/**
	 * Asks the older jalsalia.user.orders.get service for one page of orders with a fixed field
	 * list, reporting the client as android version 1. Returns the parsed list, or null when
	 * validateMessage rejects the reply.
	 */
	public ArrayList<OrderResult> getOrders(String user_token, int page, int page_size
			, int channel) throws Exception{
		
		api = new OrderAPI(context);
		param = new OrderParam();
		param.setService("jalsalia.user.orders.get");
		param.setUser_token(user_token);
		param.setFields("order_sn,money,order_type,order_type_name,order_status,order_status_name,add_time,pay_type,aigo,country_id");
		param.setPage(page);
		param.setPage_size(page_size);
		param.setChannel(channel);
		param.setClient_type("android");
		param.setClient_version("1");
		
		// Reset before the request, so a rejected reply returns null instead of the list left by
		// an earlier call.
		list = null;
		jsonData = api.getOrders(param);
		if(validateMessage(jsonData)){
			list = JsonUtils.parseJson2List(jsonData, OrderResult.class);
		}
		return list;
		
	}
	
	/**
	 * Joins the status varargs into a comma list and asks the ORDER_LIST service for that page;
	 * for example, status 1, 3, 5 is sent as "1,3,5". Elements of status must not be null, because
	 * toString is called on each one.
	 */
	public ArrayList<OrderResult> getOrdersByStatus(String user_token, int page, int page_size
			, int channel, Integer... status) throws Exception{
		StringBuilder sb = new StringBuilder("");
		// With no status at all, whether null or an empty array, the builder stays empty and the
		// status param is sent as an empty string.
		if(status != null && status.length > 0){
			for(Integer sta: status){
				sb.append(sta.toString()).append(",");
			}
			// Drops the comma left by the last append. This is only reached after at least one
			// append, so the builder is not empty here.
			sb.deleteCharAt(sb.length() - 1);
		}
		// This local api hides the api field for the rest of the method.
		NewOrderAPI api = new NewOrderAPI(NewOrderAPI.Service.ORDER_LIST);
		api.setUserToken(user_token);
		api.setParam("channel", "s");
		api.setParam("status", sb.toString());
		api.setParam("page", page);
		api.setParam("page_size", page_size);
        
		ArrayList<OrderListResult> tempList = JalsaliaService.getResult2List(context, api, OrderListResult.class);
		// A fresh list is always returned, even when the reply is missing or empty. It is also
		// stored in the list field, replacing any earlier result. Each OrderListResult is
		// converted with cloneToOrderResult.
		list = new ArrayList<OrderResult>();
        if(tempList != null && tempList.size()>0) {
			for (OrderListResult orderListResult: tempList){
				list.add(orderListResult.cloneToOrderResult());
			}
		}
		return list;
	}

    /**
     * Makes two ORDER_LIST_SIZE requests, first for preStatus and then for orderStatus, and adds a
     * count entry for each reply that is not null, tagged with the status string it was asked for.
     * For example, if preStatus "1" gives size 4 and the orderStatus request gives nothing, the
     * list holds a single entry with count 4 and text "1".
     */
    public ArrayList<OrderCountResult> getOrderStatusCount(String user_token, String channel, String preStatus
			, String orderStatus) throws JalsaLiaException{

		NewOrderAPI newOrderAPI = new NewOrderAPI(NewOrderAPI.Service.ORDER_LIST_SIZE);
		newOrderAPI.setParam("user_token", user_token);
		newOrderAPI.setParam("status", preStatus);
		newOrderAPI.setParam("channel", channel);
		CommonResult commonResult = JalsaliaService.getResult2Obj(context, newOrderAPI, CommonResult.class);
		// countlist is cleared first, so it holds only the counts of this call.
		countlist = null;
		if(commonResult != null) {
			countlist = new ArrayList<OrderCountResult>();
			OrderCountResult countResult = new OrderCountResult();
			// The count is the size field of CommonResult. The status text is the raw status
			// string passed in.
			countResult.setCount(commonResult.size);
			countResult.setStatusText(preStatus);
			countlist.add(countResult);
		}

		NewOrderAPI orderAPI = new NewOrderAPI(NewOrderAPI.Service.ORDER_LIST_SIZE);
		orderAPI.setParam("user_token", user_token);
		orderAPI.setParam("status", orderStatus);
		orderAPI.setParam("channel", channel);
		CommonResult baseOrderResult = JalsaliaService.getResult2Obj(context, orderAPI, CommonResult.class);
		if(baseOrderResult != null) {
			// Created here when the first request gave nothing, so the orderStatus entry can still
			// be returned on its own.
			if(countlist == null) {
				countlist = new ArrayList<OrderCountResult>();
			}
			OrderCountResult countResult = new OrderCountResult();
			countResult.setCount(baseOrderResult.size);
			countResult.setStatusText(orderStatus);
			countlist.add(countResult);
		}
		// This is null only when both requests return nothing.
		return countlist;
	}

	/**
	 * Asks ORDER_LIST_SIZE for the fixed status "1" in the given channel and returns that count as
	 * an int. The count is also left in countlist, replacing whatever getOrderStatusCount stored
	 * there.
	 */
	public int getOrderCountForMenu(String user_token, String channel) throws Exception{
		NewOrderAPI newOrderAPI = new NewOrderAPI(NewOrderAPI.Service.ORDER_LIST_SIZE);
		newOrderAPI.setParam("user_token", user_token);
		newOrderAPI.setParam("status", "1");
		newOrderAPI.setParam("channel", channel);
		CommonResult commonResult = JalsaliaService.getResult2Obj(context, newOrderAPI, CommonResult.class);
		countlist = null;
		if(commonResult != null) {
			countlist = new ArrayList<OrderCountResult>();
			OrderCountResult countResult = new OrderCountResult();
			countResult.setCount(commonResult.size);
			countResult.setStatusText("1");
			countlist.add(countResult);
		}
		// The sum covers everything countlist holds. After a successful request that is the single
		// fresh count. Otherwise countlist is null and the sum is 0.
		int count = 0;
		if(countlist != null) {
			for (OrderCountResult ocr : countlist) {
				count = count + ocr.getCount();
			}
		}
		return count;
	}
	
	/**
	 * 获取退货地址
	 * @param userToken
	 * @param orderSn
	 * @return
	 * @throws Exception
	 */
	public ReturnAddress getReturnAddress(String userToken, String orderSn)
			throws Exception {
		// Sends the order number to jalsalia.user.order.getReturnAddress through the older
		// OrderAPI, asking only for the address field. Returns null when validateMessage rejects
		// the reply.
		ReturnAddressParam baseParam = new ReturnAddressParam();
		baseParam.setUser_token(userToken);
		baseParam.setService("jalsalia.user.order.getReturnAddress");
		baseParam.setFields("address");
		ReturnAddress result = null;
		baseParam.setOrder_sn(orderSn);
		jsonData = new OrderAPI(context).getReturnAddress(baseParam);
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData, ReturnAddress.class);
		}
		return result;
	}
	
	/**
	 * 获取订单详情
	 * 
	 * @param user_token
	 *            登入帐号的唯一标识
	 * @return
	 * @throws Exception
	 */
	public OrderResult getOrder(String user_token, String order_sn)
			throws Exception {

		// orderParam only builds the ext_fields string. The request itself goes through
		// NewOrderAPI ORDER_DETAIL, keyed by the order number in the sn param.
		OrderParam orderParam = new OrderParam();
		orderParam.setService("jalsalia.user.order.get");
		orderParam.setUser_token(user_token);
		orderParam.setOverview("info,flag,return_info");
		orderParam.setFields("order_sn,money,order_type,order_status,order_status_name,pay_type,surplus,add_time,buyer",
				"country_id,area_id,area_name,address,postcode,mobile,tel,invoice,favourable_id,favourable_money",
				"ex_fav_money,carriage,transport_number,transport_id,transport_day,transport_day_name,remark",
				"product_id,product_name,sku_id,sku_name,num,image,brand_id,brand_name,jalsalia_price,warehouse,channel",
				"transport_name,transport_www,transport_tel,can_back,overview,is_use_pos,pay_type_name,flash_purchase,return_apply,expected_delivery");
		orderParam.setOrder_sn(order_sn);

		OrderResult result = null;
		// A second setFields call. The ext_fields value sent below is whatever getFields returns
		// after both calls.
		orderParam.setFields("transport_id", "return_apply",
				"return_address", "goods_back", "back_bank");
        NewOrderAPI api = new NewOrderAPI(NewOrderAPI.Service.ORDER_DETAIL);
		api.setUserToken(user_token);
		api.setParam("sn", order_sn);
		api.setParam("ext_fields", orderParam.getFields());
		OrderDetailResult orderDetailResult = JalsaliaService.getResult2Obj(context, api , OrderDetailResult.class);
		// The detail model is converted with cloneToOrderResult. A null return means the service
		// produced no object.
		if(orderDetailResult != null){
			result = orderDetailResult.cloneToOrderResult();
		}
		return result;
	}

	/**
	 * 取消订单
	 * @param user_token
	 * @param order_sn
	 * @return
	 * @throws Exception 
	 */
	public OrderCancelResult cancelOrder(String user_token, String order_sn, String userId, String reason_choice,
			String reason_remark) throws Exception{
		// Cancels through ORDER_CANCEL with the caller's reason choice and remark, sending userId
		// as operator_name and the fixed channel "s". Only code and msg of the reply are copied
		// into a new OrderCancelResult; its data is not copied. Null means no RestResult came
		// back.
		OrderCancelResult result = null;
		NewOrderAPI orderAPI = new NewOrderAPI(NewOrderAPI.Service.ORDER_CANCEL);
		orderAPI.setParam("user_token", user_token);
		orderAPI.setParam("sn", order_sn);
		orderAPI.setParam("operator_name", userId);	
		orderAPI.setParam("reason_choice", reason_choice);
		orderAPI.setParam("reason_remark", reason_remark);
		orderAPI.setParam("channel", "s");
		RestResult<OrderCancelResult> restResult = JalsaliaService.getRestResult(context, orderAPI, OrderCancelResult.class);
		if(restResult != null){
			result = new OrderCancelResult();
			result.setCode(restResult.code);
			result.setMsg(restResult.msg);
		}
		return result;
	}
	
	/**
	 * 修改订单
	 * @param user_token
	 * @param address_id
	 * @param order_sn
	 * @return
	 * @throws Exception 
	 */
	public OrderEditResult editOrder(String user_token, String address_id, String order_sn) throws Exception{
		// Changes the delivery address of one order through jalsalia.user.order.edit, asking only
		// for code and msg. result starts as an empty OrderEditResult, so a rejected reply returns
		// that empty object rather than null.
		OrderAPI orderApi = new OrderAPI(context);
		OrderEditResult result = new OrderEditResult();
		OrderEditParam param = new OrderEditParam();
		param.setService("jalsalia.user.order.edit");
		param.setFields("code,msg");
		param.setUser_token(user_token);
		param.setAddress_id(address_id);
		param.setOrder_sn(order_sn);
		jsonData = orderApi.editOrder(param);
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData, OrderEditResult.class);
		}
		return result;
	}
	
	/**
	 * 
	 * @param user_token
	 * @param order_sn
	 * @return
	 * @throws Exception
	 */
	public OrderResult repayOrder(String user_token, String order_sn) throws Exception{
		// Calls the same ORDER_DETAIL service as getOrder, but with a short ext_fields list of
		// order, status, type and payment fields. Returns null when nothing comes back.
		OrderResult result = null;
		NewOrderAPI api = new  NewOrderAPI(NewOrderAPI.Service.ORDER_DETAIL);
		api.setUserToken(user_token);
		api.setParam("sn", order_sn);
		api.setParam("ext_fields", "sn,channel,sale_type," +
				"date,source," +
				"status,status_name," +
				"type,type_name," +
				"pay_type,pay_type_name," +
				" pay_status, pay_status_name,warehouse");
		OrderDetailResult orderDetailResult = JalsaliaService.getResult2Obj(context, api , OrderDetailResult.class);
		if(orderDetailResult != null){
			result = orderDetailResult.cloneToOrderResult();
		}
		return result;
	}

	/**
	 * Submits an order through the older jalsalia.shop.order.submit service. The requested field
	 * list is built from OrderSubmitResult.class, and the standby id is read from SdkConfig.self()
	 * at call time.
	 */
	public OrderSubmitResult submitOrders(String user_token, String favourable_id, String address_id, String invoice, String transport_day, String pay_type) throws Exception{
		OrderSubmitResult result = null;
		OrderAPI orderApi = new OrderAPI(context);
		OrderSubmitParam param = new OrderSubmitParam();
		param.setService("jalsalia.shop.order.submit");  
		param.setFields(OrderSubmitResult.class);
		param.setUser_token(user_token);
		param.setFavourable_id(favourable_id);
		param.setAddress_id(address_id);
		param.setInvoice(invoice);
		param.setTransport_day(transport_day);
		param.setPay_type(pay_type);
		param.setStandby_id(SdkConfig.self().getStandbyId());
		jsonData = orderApi.submitOrder(param);
		// The raw reply is logged before validateMessage decides between the parsed result and
		// null.
		MyLog.info(this.getClass(), "jsonData:"+jsonData);
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData, OrderSubmitResult.class);
		}
		return result;
	}

	/**
	 * 新版提交订单
	 * @param use_purse
	 * @param user_token
	 * @param address_id
	 * @param pay_type
	 * @param pay_id
	 * @param payment_way
	 * @param goods
	 * @param bank_id
	 * @param coupon_type
	 * @param favourable_id
	 * @param invoice_type
	 * @param invoice_method
	 * @param invoice
	 * @param brand_coupon
	 * @param remark
	 * @param transport_day
	 * @return
	 * @throws Exception
	 */
	public SubmitOrderResult submitNewOrders(int use_purse, String user_token, String address_id, String pay_type,
											 String pay_id, String payment_way, String goods,String bank_id,
											 String coupon_type, String favourable_id, String invoice_type,
											 String invoice_method, String invoice, String brand_coupon,
											 String remark, String transport_day) throws Exception{
		// An anonymous BaseApi supplies the /checkout/order/submit path. Each string argument is
		// added as a param of the same name, plus the fixed values vip_channel "app" and channel
		// "s".
		BaseApi api = new BaseApi() {
			@Override
			public String getService() {
				return "/checkout/order/submit";
			}
		};
		api.setParam("vip_channel","app");
		api.setParam("channel","s");
		api.setParam("user_token", user_token);
		api.setParam("address_id", address_id);
		api.setParam("pay_type", pay_type);
		api.setParam("pay_id", pay_id);
		api.setParam("payment_way", payment_way);
		api.setParam("goods", goods);
		api.setParam("bank_id", bank_id);
		api.setParam("coupon_type", coupon_type);
		api.setParam("favourable_id", favourable_id);
		api.setParam("invoice_type", invoice_type);
		api.setParam("invoice_method", invoice_method);
		api.setParam("invoice", invoice);
		api.setParam("brand_coupon", brand_coupon);
		api.setParam("remark", remark);
		api.setParam("transport_day", transport_day);
		// The object from JalsaliaService.getObj is returned as is, with no validateMessage check
		// here.
		SubmitOrderResult result = JalsaliaService.getObj(context, api , SubmitOrderResult.class);
		return result;
	}
	
	/**
	 * 立即合并(执行合并操作)
	 * @param user_token
	 * @param order_sn
	 * @param merge_orders
	 * @return
	 * @throws Exception
	 */
	public OrderAddMergeResult addMerge(String user_token,String order_sn, StringBuffer merge_orders)throws Exception{
		// Asks jalsalia.user.order.merge to merge merge_orders into order_sn. Returns the parsed
		// OrderAddMergeResult, or null when validateMessage rejects the reply.
		OrderAPI api = new OrderAPI(context);
		OrderAddMergeParam param = new OrderAddMergeParam();
		OrderAddMergeResult result = null;
		param.setService("jalsalia.user.order.merge");
		param.setFields(OrderGetMergeResult.class);
		param.setUser_token(user_token);
		param.setOrder_sn(order_sn);
		param.setMerge_orders(merge_orders);
		jsonData = api.addMergerder(param);
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData,
					OrderAddMergeResult.class);
		} 
		return result;
	}
	
	/**
	 * 提交合并(查看合并单列表)
	 * @param user_token
	 * @param order_sn
	 * @param aigo
	 * @return
	 * @throws Exception
	 */
	public ArrayList<OrderGetMergeResult> getMerge(String user_token,String order_sn, String aigo)throws Exception{
		// Asks jalsalia.user.orders.getMerge for the orders that can be merged with order_sn,
		// passing aigo along.
		OrderAPI api = new OrderAPI(context);
		OrderGetMergeParam param = new OrderGetMergeParam();
		ArrayList<OrderGetMergeResult> result = null;
		param.setService("jalsalia.user.orders.getMerge");
		param.setFields(OrderGetMergeResult.class);
		param.setUser_token(user_token);
		param.setOrder_sn(order_sn);
		param.setAigo(aigo);
		jsonData = api.getMergerder(param);
		if(validateMessage(jsonData)){
			ArrayList<OrderGetMergeResult> rs =  JsonUtils.parseJson2List(jsonData, OrderGetMergeResult.class);	
			if(rs != null){
				result = new ArrayList<OrderGetMergeResult>();
				for(OrderGetMergeResult or : rs){
					// Keeps only entries whose is_main is 0, so main entries are left out. The
					// result is null when validation fails or parsing gives null, and an empty
					// list when every entry is a main one.
					if(or.getIs_main() == 0){
						result.add(or);
					}
				}
			}
			
		}
		return result;
	}
	
	//订单首页支付失败
	public OrderEditResult editPayOrderByFail(String user_token, String orders, int pay_type, int use_pos, String pmsPayId) throws Exception{
		OrderEditResult result = new OrderEditResult();
		return result; 
	}
	
	//订单详情页支付失败
	public OrderEditResult editPayOrderBySec(String user_token, String orders, int pay_type, int use_pos, String pmsPayId) throws Exception{
		OrderEditResult result = new OrderEditResult();
		return result;
	}
	
	//首页货到付款
	public OrderEditResult editOrderByCOD(String user_token, String orders, int pay_type, int use_pos) throws Exception{
		// Sends pay_type, use_pos and the orders string to jalsalia.user.order.editOrder and logs
		// the raw reply. As in editOrder, a rejected reply returns the empty OrderEditResult made
		// at the start.
		OrderAPI orderApi = new OrderAPI(context);
		OrderEditResult result = new OrderEditResult();
		OrderEditPayParam param = new OrderEditPayParam();
		param.setService("jalsalia.user.order.editOrder");
		param.setFields("code,msg");
		param.setUser_token(user_token);
		param.setPay_type(pay_type);
		param.setOrders(orders);
		param.setUse_pos(use_pos);
		jsonData = orderApi.editPayOrder(param);
		MyLog.debug(this.getClass(), "editOrderByCOD = " + jsonData);
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData, OrderEditResult.class);
		}
		return result;
	}
	
	/**
	 * Works like cancelOrder, but against ORDER_DELETE and without reason fields. Only code and
	 * msg are copied, and null means no RestResult came back.
	 */
	public OrderCancelResult deleteOrder(String user_token, String order_sn, String operator_name) throws Exception{
		OrderCancelResult result = null;
		NewOrderAPI orderAPI = new NewOrderAPI(NewOrderAPI.Service.ORDER_DELETE);
		orderAPI.setParam("user_token", user_token);
		orderAPI.setParam("sn", order_sn);
		orderAPI.setParam("operator_name", operator_name);
		orderAPI.setParam("channel", "s");
		RestResult<OrderCancelResult> restResult = JalsaliaService.getRestResult(context, orderAPI, OrderCancelResult.class);
		if(restResult != null){
			result = new OrderCancelResult();
			result.setCode(restResult.code);
			result.setMsg(restResult.msg);
		}
		return result;
	}
	
	//获得合单列表信息
	public OrderMergeListResult getMergeList(String user_token, String order_sn, String aigo)throws Exception{
		// Queries mobile.user.orders.getMergeList for order_sn without setting a field list.
		// result starts as an empty OrderMergeListResult, which is returned unchanged when
		// validation fails.
		OrderAPI api = new OrderAPI(context);
		OrderMergeListResult result = new OrderMergeListResult();
		OrderMergeParam param = new OrderMergeParam();
		param.setService("mobile.user.orders.getMergeList");
		param.setUser_token(user_token);
		param.setOrder_sn(order_sn);
		param.setAigo(aigo);
		jsonData = api.getMergeList(param);
		MyLog.debug(this.getClass(), "getMergeList = " + jsonData);
		if(validateMessage(jsonData)){
			result = JsonUtils.parseJson2Obj(jsonData, OrderMergeListResult.class);
		}
		return result;
	}
	
	//合并订单
	public OrderMergeResult mergeOrders(String user_token, String order_sn, String merge_orders, int use_pos)throws Exception{
		OrderAPI api = new OrderAPI(context);
		OrderMergeResult result = null;
		OrderMergeParam param = new OrderMergeParam();
		param.setService("mobile.user.order.merge");
		param.setFields(OrderMergeResult.class);
		param.setUser_token(user_token);
		param.setOrder_sn(order_sn);
		param.setMerge_orders(merge_orders);
		// A use_pos of 0 leaves the param unset. Any other value is sent as its decimal text; for
		// example, 1 becomes "1".
		if(use_pos != 0){
			param.setUse_pos(String.valueOf(use_pos));
		}
		// The reply is kept in a local variable instead of jsonData, so this call leaves the
		// shared field as it was.
		String json = api.mergeOrders(param);
		MyLog.debug(this.getClass(), "mergeOrders = " + json);
		if(validateMessage(json)){
			result = JsonUtils.parseJson2Obj(json, OrderMergeResult.class);
		}
		return result;
	}
	/**
	 * Returns the whole RestResult from ORDER_VIEW, so the caller sees code and msg as well as the
	 * OrderOverViewResult data.
	 */
	public RestResult<OrderOverViewResult> getOrderOverViewResult(String user_token, String order_sn, String transport_ids, String transport_sns)throws Exception{
		NewOrderAPI orderAPI = new NewOrderAPI(NewOrderAPI.Service.ORDER_VIEW);
		orderAPI.setParam("order_sn", order_sn);
		orderAPI.setParam("user_token", user_token);
		orderAPI.setParam("transport_ids", transport_ids);
		orderAPI.setParam("transport_sns", transport_sns);
		return JalsaliaService.getRestResult(context, orderAPI, OrderOverViewResult.class);
	}
}
