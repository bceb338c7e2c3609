/*
 * Describes an order for a return: order number, surplus, payment and status details, timestamps,
 * the goods and goods_no_returns lists, the active-order flag, the return routes and the return
 * address.
 */
package com.ralvevo.jalsalia.manage.model;

import com.jalsalia.sdk.middleware.model.ReturnGoodList;
import java.util.List;

public class ReturnGoodResult {

	public String order_sn;
	public String surplus;
	public String pay_type;
	public String order_status;
	public String pay_type_name;
	public String add_time;
	public String update_time;
	public List<ReturnGoodList> goods;
	public List<ReturnGoodList> goods_no_returns;
	public int is_active_order;
	public List<ReturnRoadType> back_road;
	public ReturnAddressResult order_return_add;

}
