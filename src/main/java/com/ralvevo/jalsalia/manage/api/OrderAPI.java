/*
 * Builds order-related requests for a remote service and returns its raw response text. Each
 * method wraps its parameter object in a new ParametersUtils, adds the keys for that request, then
 * hands the URL to the inherited doGet. No state is shared between calls, so the methods may be
 * called in any order. submitOrderWallet is the only method that can switch to doPost: when the
 * wallet is used, it sends a parameter map to the HTTPS switch URL. getOrders is the only method
 * that builds its URL through getOrderURL rather than getReqURL.
 */
package com.ralvevo.jalsalia.manage.api;

import com.ralvevo.jalsalia.common.Constants;
import com.ralvevo.jalsalia.manage.param.OrderAddMergeParam;
import com.ralvevo.jalsalia.manage.param.OrderEditParam;
import com.ralvevo.jalsalia.manage.param.OrderEditPayParam;
import com.ralvevo.jalsalia.manage.param.OrderGetMergeParam;
import com.ralvevo.jalsalia.manage.param.OrderParam;
import com.ralvevo.jalsalia.manage.param.OrderRepayParam;
import com.ralvevo.jalsalia.manage.param.OrderSubmitParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;

/**
 * 订单接口
 */
public class OrderAPI extends BaseAPI {

	public String getOrders(OrderParam orderParam) throws Exception {
		// Adds paging, channel, client and status filters. The channel goes through
		// String.valueOf, so a getter value that is not a string is sent as its text form.
		ParametersUtils util = new ParametersUtils(orderParam);
		util.addStringParam("page", orderParam.getPage());
		util.addStringParam("page_size", orderParam.getPage_size());
		util.addStringParam("channel", String.valueOf(orderParam.getChannel()));
		util.addStringParam("client_type", orderParam.getClient_type());
		util.addStringParam("client_version", orderParam.getClient_version());
		util.addStringParam("status", orderParam.getStatus());
		// Unlike every other method here, the URL comes from getOrderURL with a null argument
		// instead of getReqURL.
		return doGet(util.getOrderURL(null));
	}

	public String editPayOrder(OrderEditPayParam orderEditPayParam) throws Exception {
		ParametersUtils util = new ParametersUtils(orderEditPayParam);
		// user_token and orders are added through addParam, while pay_type and use_pos go through
		// addStringParam, so the two helpers are used per key rather than interchangeably.
		util.addParam("user_token", orderEditPayParam.getUser_token());
		util.addParam("orders", orderEditPayParam.getOrders());
		util.addStringParam("pay_type", orderEditPayParam.getPay_type());
		util.addStringParam("use_pos", orderEditPayParam.getUse_pos());
		return doGet(util.getReqURL());
	}

	public String getOrder(OrderParam orderParam) throws Exception {
		ParametersUtils util = new ParametersUtils(orderParam);
		// order_sn selects the order, and overview is passed along as the parameter returns it.
		util.addStringParam("order_sn", orderParam.getOrder_sn());
		util.addStringParam("overview", orderParam.getOverview());
		return doGet(util.getReqURL());
	}
	public String getHistoryOrders(OrderParam orderParam) throws Exception { // 历史订单接口
		// No keys are added, so the request carries only what the ParametersUtils built from
		// orderParam supplies.
		ParametersUtils util = new ParametersUtils(orderParam);
		return doGet(util.getReqURL());
	}

	public String cancelOrder(OrderParam orderParam) throws Exception {
		ParametersUtils util = new ParametersUtils(orderParam);
		// order_sn is the only key added, so it alone identifies the order among the added keys.
		util.addStringParam("order_sn", orderParam.getOrder_sn());
		return doGet(util.getReqURL());
	}

	/**
	 * 编辑订单
	 * @param orderParam
	 * @return
	 * @throws Exception 
	 */
	public String editOrder(OrderEditParam orderParam) throws Exception {
		ParametersUtils util = new ParametersUtils(orderParam);
		// Besides the identifying user_token and order_sn, address_id is the only field this edit
		// sends.
		util.addStringParam("user_token", orderParam.getUser_token());
		util.addStringParam("order_sn", orderParam.getOrder_sn());
		util.addStringParam("address_id", orderParam.getAddress_id());
		return doGet(util.getReqURL());
	}

	/**
	 * 站内钱包 重新分批支付
	 * @param orderParam
	 * @return
	 * @throws Exception
	 */
	public String repayOrder(OrderRepayParam orderParam) throws Exception {
		ParametersUtils util = new ParametersUtils(orderParam);
		// Sends only user_token and order_sn, with no amount or pay type among the added keys.
		util.addStringParam("user_token", orderParam.getUser_token());
		util.addStringParam("order_sn", orderParam.getOrder_sn());
		return doGet(util.getReqURL());
	}
	/**
	 * 提交订单
	 * @param orderParam
	 * @return
	 * @throws Exception
	 */
	public String submitOrder(OrderSubmitParam orderParam) throws Exception {
		ParametersUtils util = new ParametersUtils(orderParam);
		// These six keys are the first six that submitOrderWallet adds. This variant always uses
		// GET and never sends the wallet, cart or coupon fields.
		util.addStringParam("standby_id", orderParam.getStandby_id());
		util.addStringParam("favourable_id", orderParam.getFavourable_id());
		util.addStringParam("address_id", orderParam.getAddress_id());
		util.addStringParam("invoice", orderParam.getInvoice());
		util.addStringParam("transport_day", orderParam.getTransport_day());
		util.addStringParam("pay_type", orderParam.getPay_type());
        return doGet(util.getReqURL());
	}
	
	/**
	 * 添加合并订单
	 * @param orderParam
	 * @return
	 * @throws Exception
	 */
	public String addMergerder(OrderAddMergeParam orderParam) throws Exception{
		ParametersUtils util = new ParametersUtils(orderParam);
		util.addStringParam("order_sn", orderParam.getOrder_sn());
		// merge_orders is converted with String.valueOf, so the whole value from getMerge_orders
		// goes out as one text parameter.
		util.addStringParam("merge_orders", String.valueOf(orderParam.getMerge_orders()));
		return doGet(util.getReqURL());
	}
	
	/**
	 * 获取合并订单
	 * @param orderParam
	 * @return
	 * @throws Exception
	 */
	public String getMergerder(OrderGetMergeParam orderParam) throws Exception{
		ParametersUtils util = new ParametersUtils(orderParam);
		// user_token is added with addParam, while order_sn and aigo use addStringParam.
		util.addParam("user_token", orderParam.getUser_token());
		util.addStringParam("order_sn", orderParam.getOrder_sn());
		util.addStringParam("aigo", orderParam.getAigo());
		return doGet(util.getReqURL());
	}
	
	/**
	 * 提交订单(带钱包)
	 * @param orderParam
	 * @return
	 * @throws Exception
	 */
	public String submitOrderWallet(OrderSubmitParam orderParam, boolean usepurse) throws Exception {
		ParametersUtils util = new ParametersUtils(orderParam);
		// Adds the submitOrder keys plus cart, hash, brand, login, position, coupon and user
		// fields. It also adds a vip_channel fixed to "3" on every call.
		util.addStringParam("standby_id", orderParam.getStandby_id());
		util.addStringParam("favourable_id", orderParam.getFavourable_id());
		util.addStringParam("address_id", orderParam.getAddress_id());
		util.addStringParam("invoice", orderParam.getInvoice());
		util.addStringParam("transport_day", orderParam.getTransport_day());
		util.addStringParam("pay_type", orderParam.getPay_type());
		util.addStringParam("cart_id", orderParam.getCart_id());
		util.addStringParam("pms_hash", orderParam.getPms_hash());
		util.addStringParam("brand_ids", orderParam.getBrand_ids());
		util.addStringParam("login_id", orderParam.getLogin_id());
		util.addStringParam("use_pos", orderParam.getUse_pos());
		util.addStringParam("coupon", orderParam.getCoupon());
		util.addStringParam("user_id", orderParam.getUser_id());
		util.addStringParam("vip_channel", "3"); 
		// When usepurse is true, use_purse and pay_password are added and the request is posted as
		// a map to the HTTPS switch URL, so these values are not placed in a GET URL.
		if(usepurse){
			util.addStringParam("use_purse", orderParam.getUse_purse());
			util.addStringParam("pay_password", orderParam.getPay_password());
			return doPost(Constants.HTTPS_SWITCH_DO_URL, util.getReqURLMap());
		}
        // Reached only when usepurse is false: the same keys, without use_purse and pay_password,
        // go out by GET.
        return doGet(util.getReqURL());
	}
}
