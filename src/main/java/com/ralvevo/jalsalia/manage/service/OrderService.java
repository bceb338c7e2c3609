/*
 * Builds and sends the shop's order requests: listing, reading, cancelling, deleting, editing,
 * repaying, submitting and merging orders, and changing the pay type after a failed payment. It
 * also maps status codes to display text. Every request method fills a parameter object with a
 * service name, user token and field list, sends it through OrderAPI, stores the reply in the
 * inherited jsonData field and parses it only when validateMessage accepts it. The api, param and
 * list fields are shared by several methods and reassigned per call, while other methods use
 * locals of the same names.
 */
package com.ralvevo.jalsalia.manage.service;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.manage.api.OrderAPI;
import com.jalsalia.sdk.middleware.model.OrderAddMergeResult;
import com.jalsalia.sdk.middleware.model.OrderCancelResult;
import com.jalsalia.sdk.middleware.model.OrderEditResult;
import com.jalsalia.sdk.middleware.model.OrderGetMergeResult;
import com.ralvevo.jalsalia.manage.model.OrderRepayResult;
import com.jalsalia.sdk.middleware.model.OrderResult;
import com.jalsalia.sdk.middleware.model.OrderSubmitResult;
import com.jalsalia.sdk.middleware.model.SubOrderResult;
import com.ralvevo.jalsalia.manage.param.OrderAddMergeParam;
import com.ralvevo.jalsalia.manage.param.OrderEditParam;
import com.ralvevo.jalsalia.manage.param.OrderEditPayParam;
import com.ralvevo.jalsalia.manage.param.OrderGetMergeParam;
import com.ralvevo.jalsalia.manage.param.OrderParam;
import com.ralvevo.jalsalia.manage.param.OrderRepayParam;
import com.ralvevo.jalsalia.manage.param.OrderSubmitParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.prisavia.jalsalia.util.log.LogCat;
import com.jalsalia.sdk.util.MyLog;
import com.ralvevo.jalsalia.util.PreferencesUtils;

import java.util.ArrayList;

public class OrderService extends BaseService {
	private static final String TAG = "OrderService";

	/**
	 * Holds the last parsed order list; getOrders, getOrdersByStatus and getHistoryOrders clear it
	 * before each request, so a list returned by one of them is emptied by the next.
	 */
	private ArrayList<OrderResult> list;
	private OrderAPI api;
	private OrderParam param;

	public ArrayList<OrderResult> getOrders(String user_token, int page,
			int page_size, int channel) throws Exception {
		api = new OrderAPI();
		param = new OrderParam();
		param.setService("jalsalia.user.orders.get");
		param.setUser_token(user_token);
		// Fields are given here as one comma-separated string, while other methods pass a result
		// class or an array.
		param
				.setFields("order_sn,money,order_type,order_type_name,order_status,order_status_name,add_time,Pay_type,aigo");
		param.setPage(page);
		param.setPage_size(page_size);
		param.setChannel(channel);
		param.setClient_type("android");
		// The client version sent is the mobile channel code held by the application singleton.
		param.setClient_version(BaseApplication.getInstance().MOBILE_CHANNEL_CODE);
		jsonData = api.getOrders(param);
		LogCat.logCat(TAG, "jsonData" + "->" + jsonData);
		if (list != null) {
			list.clear();
		}
		if (validateMessage(jsonData)) {
			list = JsonUtils.parseJson2List(jsonData, OrderResult.class);
		}
		return list;
	}

	public ArrayList<OrderResult> getOrdersByStatus(String user_token, int page,
			int page_size, int channel,Integer... status) {
		api = new OrderAPI();
		param = new OrderParam();
		param.setService("jalsalia.user.orders.get2");
		param.setUser_token(user_token);
		param
				.setFields("order_sn,money,order_type,order_type_name,order_status,order_status_name,add_time,pay_type,aigo,country_id,image,transport_number,products");
		param.setPage(page);
		param.setPage_size(page_size);
		param.setChannel(channel);
		param.setClient_type("android");
		param.setClient_version(BaseApplication.getInstance().MOBILE_CHANNEL_CODE);
		// Status codes are joined with commas and the trailing comma is removed; for example,
		// status 1, 10 gives "1,10", and a call with no status values sends an empty string.
		StringBuilder sb=new StringBuilder("");
		if (status != null && status.length>0) {
			for (Integer sta: status) {
				sb.append(sta.toString()).append(",");
			}
			sb.deleteCharAt(sb.length()-1);
		}
		param.setStatus(sb.toString());
		if (list != null) {
			list.clear();
		}
		// This method declares no exception: request and parse failures are printed, and the list
		// as it stands (the cleared previous list, or null) is returned.
		try {
			jsonData = api.getOrders(param);
			if (validateMessage(jsonData)) {
				list = JsonUtils.parseJson2List(jsonData, OrderResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public OrderResult getOrder(String user_token, String order_sn)
			throws Exception {
		OrderResult result = null;
		api = new OrderAPI();
		param = new OrderParam();
		param.setService("jalsalia.user.order.get");
		param.setUser_token(user_token);
		param.setOverview("info,flag,return_info");
		String[] f={"order_sn,money","order_type","order_type_name","order_status","order_status_name","pay_type","pay_type_name","surplus,add_time",
				"buyer,country_id","area_id","area_name","address","postcode","mobile","tel","invoice","favourable_id","favourable_money","ex_fav_money",
				"carriage","transport_number","transport_id","transport_day","transport_day_name","remark,product_id","product_name","sku_id","sku_name",
				"num,brand_id","brand_name","jalsalia_price","overview","small_image"};
		param.setFields(f);
		param.setOrder_sn(order_sn);
		jsonData = api.getOrder(param);
		// The raw reply is logged before validation, so rejected replies are logged too.
		LogCat.logCat(TAG, "jsonData" + "->" + jsonData);
		// Returns null on a rejected reply, unlike cancelOrder and editOrder, which return an
		// empty result object.
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData, OrderResult.class);
		}
		return result;
	}

	public ArrayList<OrderResult> getHistoryOrders(String user_token)
			throws Exception {
		api = new OrderAPI();
		param = new OrderParam();
		param.setService("jalsalia.user.historyorders.get");
		param.setUser_token(user_token);
		param.setFields(OrderResult.class);
		jsonData = api.getHistoryOrders(param);
		LogCat.logCat(TAG, "jsonData" + "->" + jsonData);
		// As in getOrders, the list is cleared first, so a rejected response returns the cleared
		// list, or null on a first call.
		if (list != null) {
			list.clear();
		}
		if (validateMessage(jsonData)) {
			list = JsonUtils.parseJson2List(jsonData, OrderResult.class);
		}
		return list;
	}

	public OrderCancelResult cancelOrder(String user_token, String order_sn)
			throws Exception {
		api = new OrderAPI();
		// Defaulting to an empty OrderCancelResult means a rejected reply gives an object with
		// unset fields rather than null.
		OrderCancelResult result = new OrderCancelResult();
		param = new OrderParam();
		param.setService("jalsalia.user.order.cancel");
		param.setFields("code,msg");
		param.setUser_token(user_token);
		param.setOrder_sn(order_sn);
		jsonData = api.cancelOrder(param);
		LogCat.logCat(TAG, "jsonData" + "->" + jsonData);
		if (validateMessage(jsonData)) {
			result = JsonUtils
					.parseJson2Obj(jsonData, OrderCancelResult.class);
		}
		return result;
	}

	public OrderEditResult editOrder(String user_token, String address_id,
			String order_sn) throws Exception {
		// These local api and param variables shadow the shared fields, so this call leaves the
		// fields as the last list or read request set them.
		OrderAPI api = new OrderAPI();
		OrderEditResult result = new OrderEditResult();
		OrderEditParam param = new OrderEditParam();
		param.setService("jalsalia.user.order.edit");
		param.setFields("code,msg");
		param.setUser_token(user_token);
		param.setAddress_id(address_id);
		param.setOrder_sn(order_sn);
		jsonData = api.editOrder(param);
		LogCat.logCat(TAG, "jsonData" + "->" + jsonData);
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData, OrderEditResult.class);
		}
		return result;
	}

	public OrderRepayResult repayOrder(String user_token, String order_sn)
			throws Exception {
		OrderAPI api = new OrderAPI();
		OrderRepayParam param = new OrderRepayParam();
		OrderRepayResult result = new OrderRepayResult();
		param.setService("jalsalia.user.order.repay");
		param.setFields(OrderRepayResult.class);
		param.setUser_token(user_token);
		param.setOrder_sn(order_sn);
		jsonData = api.repayOrder(param);
		LogCat.logCat(TAG, "jsonData" + "->" + jsonData);
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData, OrderRepayResult.class);
		}
		return result;
	}

	public OrderCancelResult delOrder(String user_token, String order_sn)
			throws Exception {
		api = new OrderAPI();
		OrderCancelResult result = new OrderCancelResult();
		param = new OrderParam();
		param.setService("jalsalia.user.order.del");
		param.setFields("code,msg");
		param.setUser_token(user_token);
		param.setOrder_sn(order_sn);
		// Deletion goes through the same OrderAPI.cancelOrder call as cancelOrder; only the
		// service name differs, and the reply is parsed into the same result type.
		jsonData = api.cancelOrder(param);
		LogCat.logCat(TAG, "jsonData" + "->" + jsonData);
		if (validateMessage(jsonData)) {
			result = JsonUtils
					.parseJson2Obj(jsonData, OrderCancelResult.class);
		}
		return result;
	}

	public SubOrderResult submitOrder(String user_token, String favourable_id,
			String address_id, String invoice, String transport_day,
			String pay_type) throws Exception {
		OrderAPI api = new OrderAPI();
		OrderSubmitParam param = new OrderSubmitParam();
		SubOrderResult result = new SubOrderResult();
		param.setService("jalsalia.shop.order.submit");
		param.setFields("order_sn,pay_type,money,surplus,carriage,favourable_money,ext_fav_money");
		param.setUser_token(user_token);
		param.setFavourable_id(favourable_id);
		param.setAddress_id(address_id);
		param.setInvoice(invoice);
		param.setTransport_day(transport_day);
		param.setPay_type(pay_type);
		// The standby id is logged at error level before it is sent with the order.
		MyLog.error(getClass(),"STANDBY_ID : "+BaseApplication.getInstance().STANDBY_ID);
		// standby_id is read from the application singleton, so it carries whatever value the app
		// set before submitting.
		param.setStandby_id(BaseApplication.getInstance().STANDBY_ID);
		jsonData = api.submitOrder(param);
		if (validateMessage(jsonData)) {
			// A reply equal to this marker string becomes status 0 with a no-delivery message
			// instead of being parsed.
			if(jsonData.equals("NO_DILIVERY_FOR_THIS_AREA")){
				result.setStatus(0);
				result.setDescription("暂不支持此地区送货\n即将开通，敬请期待");
				return result;
			}
			OrderSubmitResult r = JsonUtils.parseJson2Obj(jsonData, OrderSubmitResult.class);
			// Parsing that yields null gives status 0 with a failure message; otherwise the status
			// is 1 with a one-element order list.
			if(r == null){
				result.setStatus(0);
				result.setDescription("提交订单失败，请核实!");
			}else{
				result.setStatus(1);
				// Only order_sn, money and pay_type are copied from the submit reply; pay_type
				// goes through Integer.valueOf before it is stored.
				ArrayList<OrderResult> list = new ArrayList<OrderResult>(1);
				OrderResult order = new OrderResult();
				order.setOrder_sn(r.getOrder_sn());
				order.setMoney(r.getMoney());
				order.setPay_type(Integer.valueOf(r.getPay_type()));
				list.add(order);
				result.setOrders(list);
			}
		}
		// When validation fails, the empty SubOrderResult is returned with no status set here.
		return result;
	}
	
	/**
	 * Sends the same service and fields as submitOrder but returns the parsed OrderSubmitResult as
	 * is, or null on a rejected reply, with no no-delivery check.
	 */
	public OrderSubmitResult submitOrders(String user_token, String favourable_id,
			String address_id, String invoice, String transport_day,
			String pay_type) throws Exception {
		OrderAPI api = new OrderAPI();
		OrderSubmitParam param = new OrderSubmitParam();
		OrderSubmitResult result = null;
		param.setService("jalsalia.shop.order.submit");
		param.setFields("order_sn,pay_type,money,surplus,carriage,favourable_money,ext_fav_money");
		param.setUser_token(user_token);
		param.setFavourable_id(favourable_id);
		param.setAddress_id(address_id);
		param.setInvoice(invoice);
		param.setTransport_day(transport_day);
		param.setPay_type(pay_type);
		param.setStandby_id(BaseApplication.getInstance().STANDBY_ID);
		jsonData = api.submitOrder(param);
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData, OrderSubmitResult.class);
		}
		return result;
	}

	/**
	 * 提交订单，含钱包相关参数
	 */
	public SubOrderResult submitNewOrders(boolean isPurse,String login_id,String user_token,
			String favourable_id, String address_id, String invoice,
			String transport_day, String pay_type,String cartIds,String hashIds,String brandIds,
			int use_purse,String pay_password,int use_pos,String coupon) {
		// Stays null unless a validated reply parses.
		SubOrderResult result = null;
		OrderAPI api = new OrderAPI();
		OrderSubmitParam param = new OrderSubmitParam();
		// This uses the order add service, not the submit service of the two methods above, and
		// its field list is the SubOrderResult class.
		param.setService("jalsalia.shop.order.add");
		param.setUse_pos(use_pos);
		param.setFields(SubOrderResult.class);
		param.setUser_token(user_token);
		param.setFavourable_id(favourable_id);
		param.setAddress_id(address_id);
		param.setInvoice(invoice);
		param.setTransport_day(transport_day);
		param.setPay_type(pay_type);
		param.setCoupon(coupon);
		param.setStandby_id(BaseApplication.getInstance().STANDBY_ID);
		param.setLogin_id(login_id);
		param.setCart_id(cartIds);
		param.setPms_hash(hashIds);
		param.setBrand_ids(brandIds);
		// user_id is read from stored preferences, not passed in.
		param.setUser_id(PreferencesUtils.getStringByKey("user_id"));
		// Any exception inside this block is logged and not thrown, so request or parse failures
		// surface as a null result.
		try {
			// Wallet fields are set only when isPurse is true; otherwise use_purse and
			// pay_password are not sent. isPurse is also passed on to the API call.
			if (isPurse) {
				param.setUse_purse(use_purse);
				param.setPay_password(pay_password);
			}
			jsonData = api.submitOrderWallet(param, isPurse);
			MyLog.info(getClass(), "jsonData:"+jsonData);
			if (validateMessage(jsonData)) {
				result = JsonUtils.parseJson2Obj(jsonData, SubOrderResult.class);
				// Logs the money of the first order in the parsed result.
				MyLog.error(getClass(), "=======================订单总额:"+result.getOrders().get(0).getMoney());
			}
		} catch (Exception e) {
			MyLog.error(getClass(), "submitNewOrders error: " + e);
		}
		return result;
	}
	
	public OrderAddMergeResult addMerge(String user_token, String order_sn,
			StringBuffer merge_orders) throws Exception {
		OrderAPI api = new OrderAPI();
		OrderAddMergeParam param = new OrderAddMergeParam();
		OrderAddMergeResult result=null;
		param.setService("jalsalia.user.order.merge");
		param.setFields(OrderGetMergeResult.class);
		param.setUser_token(user_token);
		param.setOrder_sn(order_sn);
		param.setMerge_orders(merge_orders);
		jsonData = api.addMergerder(param);
		LogCat.logCat(TAG, "jsonData" + "->" + jsonData);
		// A rejected reply returns null.
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData, OrderAddMergeResult.class);
		}
		return result;
	}

    public ArrayList<OrderGetMergeResult> getMerge(String user_token, String order_sn, String aigo) throws Exception {
        OrderAPI api = new OrderAPI();
        OrderGetMergeParam param = new OrderGetMergeParam();
        ArrayList<OrderGetMergeResult> result = null;
        param.setService("jalsalia.user.orders.getMerge");
        param.setFields(OrderGetMergeResult.class);
        param.setUser_token(user_token);
        param.setOrder_sn(order_sn);
        param.setAigo(aigo);
        jsonData = api.getMergerder(param);
        if (validateMessage(jsonData)) {
            // Only entries whose is_main is 0 are kept. For example, a reply of three orders with
            // one marked main returns the other two. A rejected reply or a null parse returns
            // null, while a reply holding only main orders returns an empty list.
            ArrayList<OrderGetMergeResult> rs = JsonUtils.parseJson2List(jsonData, OrderGetMergeResult.class);
            if (rs != null) {
                result = new ArrayList<OrderGetMergeResult>();
                for (OrderGetMergeResult or : rs) {
                    if (or.getIs_main() == 0) {
                        result.add(or);
                    }
                }
                return result;
            }
        }
        return result;
    }

	/**
	 * Maps an order status code to its display label. Several codes share a label (25 and 29, 60
	 * and 89, 96 and 97), and any code not listed returns null.
	 */
	public static String getOrderStatus(int orderStatus, int orderType) {
		String msg = null;
		switch (orderStatus) {
		case 1:
			msg = "未支付";
			break;
		case 10:
			msg = "已审核";
			break;
		case 11:
			msg = "不合格订单";
			break;
		case 12:
			msg = "自动审合格";
			break;
		case 13:
			msg = "缺货";
			break;
		case 20:
			msg = "拣货中";
			break;
		case 21:
			msg = "已打包";
			break;
		case 22:
			msg = "已发货";
			break;
		case 23:
			msg = "售后处理";
			break;
		case 25:
			msg = "已签收";
			break;
		case 29:
			msg = "已签收";
			break;
		case 42:
			msg = "无效换货";
			break;
		case 44:
			msg = "货品寄出确认";
			break;
		case 45:
			msg = "退款";
			break;
		case 46:
			msg = "换货";
			break;
		case 48:
			msg = "无效退货";
			break;
		case 49:
			msg = "订单已退款";
			break;
		case 54:
			msg = "已退货";
			break;
		case 60:
			msg = "订单已完成";
			break;
		case 89:
			msg = "订单已完成";
			break;
		case 96:
			msg = "订单已取消";
			break;
		case 97:
			msg = "订单已取消";
			break;
		case 99:
			msg = "订单已删除";
			break;
		case 101:
			msg = "退货已审核";
			break;
		}
		return msg;
	}
	
	/**
	 * 支付失败以后更改支付方式
	 */
	public OrderEditResult editPayOrderByFail(String user_token,String orders,int pay_type,int use_pos) throws Exception {
		// As in editOrder, a rejected reply returns an empty OrderEditResult rather than null;
		// orders is sent as the single string given, with pay_type and use_pos as integers.
		OrderAPI api = new OrderAPI();
		OrderEditResult result = new OrderEditResult();
		OrderEditPayParam param = new OrderEditPayParam();
		param.setService("jalsalia.shop.order.payTypeAllUpdate");
		param.setFields("code,msg");
		param.setUser_token(user_token);
		param.setPay_type(pay_type);
		param.setOrders(orders);
		param.setUse_pos(use_pos);
		jsonData = api.editPayOrder(param);
		MyLog.debug(getClass(), "editPayOrder = "+jsonData);
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData, OrderEditResult.class);
		}
		return result;
	}
}
