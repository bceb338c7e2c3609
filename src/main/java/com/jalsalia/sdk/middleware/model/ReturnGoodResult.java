/*
 * Bundles one order's return view: order number, status, string timestamps, payment type, return
 * routes, the goods list and a return-request object.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.List;

public class ReturnGoodResult implements Serializable {

    /**
     * A fixed id keeps earlier serialized forms readable after compatible field changes; changing
     * it breaks them.
     */
    private static final long serialVersionUID = 1191348138315027648L;
    
	public OrderReturnAdd order_return_add;
	
	public String pay_type;
	public String pay_type_name;
	public String surplus;
	
	public String order_sn;
	
	public String add_time;
	public String update_time;
	
	public String order_status;
	public List<ReturnRoadType> back_road;
	
	public List<ReturnGoodList> goods;
	public int is_active_order;
	
	public boolean isCanReturn = false;
	
}
