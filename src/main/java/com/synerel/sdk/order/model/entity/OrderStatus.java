/*
 * Maps order status code strings to their display texts and gathers static rules that read an
 * Order's status, payment and flag fields to decide whether it is unpaid, awaiting receipt,
 * cancelable, returnable, complete or deletable. Each check compares a constant's key with equals
 * against the order's field, so a null status matches nothing. The rules build on one another:
 * isCancelable and getDisplayOrderStatus call isUnPaid, which reads Order.getHourglass, and
 * setCancelSuccessStatusLocal goes through setStatusLocal. Keys 53 and 54 each appear on two
 * constants, so a lookup by key finds the earlier one.
 */
package com.synerel.sdk.order.model.entity;

import com.synerel.sdk.returngoods.ui.view.ReturnStatus;

/**
 * 订单状态
 */
public enum  OrderStatus {
	/** 0 未支付订单 */
	UNPAID_STATUS("0","未支付订单"),
	/** 1 待审核订单，  */
	UNAUDIT_STATUS("1","待审核订单"),	
	/**10 订单已审核*/
	ORDER_ALREADY_AUDIT("10","订单已审核"),
	/**11	未处理*/
	UNDISPOSED_STATUS("11","未处理"),
	/**12	商品调拨中 */
	COMMODITY_ALLOCATION_STATUS("12","商品调拨中"),
	/**13	缺货 */
	STOCKOUT_STATUS("13","缺货"),
	/**14	订单发货失败*/
	SHIPMENTS_FAILED_STATUS("14","订单发货失败"),
	/**20	拣货中 */
	ORDER_ALREADY_PICKING("20","拣货中"),
	/**21	已打包 */
	ORDER_PACK("21","已打包"),
	/**22	已发货*/
	ORDER_DELIVER_GOODS("22","已发货"),
	/**23	售后处理 */
	ORDER_STATUS_23("23","售后处理"),
	/**24	售后未处理 */
	ORDER_STATUS_24("24","售后未处理"),
	/**25	已签收*/
	ORDER_ALREADY_SIGN("25","已签收"),
	/**28	订单重发 */
	ORDER_STATUS_28("28","订单重发"),
	/**45	退款处理中*/
	ORDER_STATUS_45("45","退款处理中"),
	/**46	退换货未处理 */
	ORDER_STATUS_46("46","退换货未处理"),
	/**47 修改退款资料*/
	ORDER_STATUS_47("47","修改退款资料"),
	/**51	退货异常处理中 */
	ORDER_STATUS_51("51","退货异常处理中"),
	/**52	退款异常处理中  */
	ORDER_STATUS_52("52","退款异常处理中"),
	/**53	退货未审核*/
	ORDER_STATUS_53("53","退货未审核"),
	/**54	退货已审核 */
	ORDER_STATUS_54("54","退货已审核"),
	/**55	投递失败回访*/
	ORDER_STATUS_55("55","投递失败回访"), 
	/**57	上门取件*/
	ORDER_STATUS_57("57","上门取件"),
	/**59	已退货 */
	ORDER_STATUS_59("59","已退货"),
	/**70	用户投递失败*/
	ORDER_STATUS_70("70","用户投递失败"),
	/**71	超区返仓中*/
	ORDER_STATUS_71("71","超区返仓中"),
	/**72	投递失败返仓中*/
	ORDER_STATUS_72("72","投递失败返仓中"),
	
	/**97 订单已取消*/
	CANCEL_STATUS("97","订单已取消"),
	/**60	订单已完成*/
	COMPLETE_STATUS("60","订单已完成"),
	/** 49 订单已退款 */
	ORDER_RETURN("49","订单已退款"),
	/** 可取消退货的状态：40 退货申请中，53 退货未审核，54 退货已审核 */
	CANCEL_RETURN_STATUS40("40","退货申请中"),
	/**
	 * Same keys and texts as ORDER_STATUS_53 and ORDER_STATUS_54. getValue("53") stops at
	 * ORDER_STATUS_53 because values() follows declaration order, and the text it returns is the
	 * same either way.
	 */
	CANCEL_RETURN_STATUS53("53","退货未审核"),
	CANCEL_RETURN_STATUS54("54","退货已审核");
	
	/**
	 * Key is the code compared with Order.status; value is the text set into Order.statusName.
	 */
	private String key;
	private String value;
	
	OrderStatus(String key, String value) {
		this.key = key;
		this.value = value;
	}
    
	/**根据key值获取对应的value*/
    public static String getValue(String key){
    	// Scans in declaration order and returns the first match. An unknown or null key returns
    	// null, and a null key never throws because the constant's key is the receiver of equals.
    	OrderStatus[] values = OrderStatus.values();
    	for (OrderStatus pat : values) {
			if (pat.getKey().equals(key)) {
				return pat.value;
			}
		}
    	return null;
    }
    
    public static void setStatusLocal(Order order, OrderStatus newStatus){
    	// Writes the code and its text together so they stay consistent; a null order or status
    	// leaves everything unchanged.
    	if (order != null && newStatus != null) {
			order.status = newStatus.getKey();
			order.statusName = newStatus.getValue();
        }
    }
    
    /**是否未支付*/
    public static boolean isUnPaid(Order order) {
        // hourglass未超时
        return (order != null &&
                !CANCEL_STATUS.getKey().equals(order.status) &&
                !PayTypeStatus.PAY_ON_DELIVERY_SATATUS.getKey().equals(order.payType) &&
                Long.parseLong(order.getHourglass()) > 0 && UNPAID_STATUS
                .getKey().equals(order.payStatus));
    }
    
    /**订单是否待收货*/
    public static boolean isUnReceive(Order order){
    	// A null order throws NullPointerException here. The order must be pay-on-delivery or
    	// paid. Because && binds tighter than ||, only the status 1 case also requires that the
    	// order is not a group buy: a paid status 1 order for which isPintuan is true is not
    	// awaiting receipt, while a paid status 10 order is.
    	return ((PayTypeStatus.PAY_ON_DELIVERY_SATATUS.getKey().equals(order.payType) || 
    			PayStatus.PAID_STATUS.getKey().equals(order.payStatus)) && 
    			(ORDER_ALREADY_AUDIT.getKey().equals(order.status) || 
				UNAUDIT_STATUS.getKey().equals(order.status) && !order.isPintuan() || 
				UNDISPOSED_STATUS.getKey().equals(order.status) || 
				COMMODITY_ALLOCATION_STATUS.getKey().equals(order.status) || 
				STOCKOUT_STATUS.getKey().equals(order.status) || 
				SHIPMENTS_FAILED_STATUS.getKey().equals(order.status) || 
				ORDER_ALREADY_PICKING.getKey().equals(order.status) || 
				ORDER_PACK.getKey().equals(order.status) || 
				ORDER_DELIVER_GOODS.getKey().equals(order.status) || 
				UNPAID_STATUS.getKey().equals(order.status) || 
				ORDER_STATUS_28.getKey().equals(order.status) || 
				ORDER_STATUS_71.getKey().equals(order.status)));
    }
    
    /**订单是否配送中*/
    public static boolean isOnDelivery(Order order){
    	return (order != null && ORDER_DELIVER_GOODS.getKey().equals(order.status));
    }
    
    /**该订单可以被取消*/
    public static boolean isCancelable(Order order) {
        // Short-circuit: isUnPaid, with its parse of the hourglass, runs only when
        // eligibleToCancelFlag is false. A set canceled flag always wins.
        return (order.eligibleToCancelFlag || isUnPaid(order)) && !order.canceledOrderFlag;
    }

    /**该订单已被取消*/
    public static boolean isCanceled(Order order) {
        return order.canceledOrderFlag;
    }
    
    /**返回页面上应该显示的订单状态*/
    public static String getDisplayOrderStatus(Order order){
    	// Order of checks matters: group-buy orders show the server text even when canceled, and
    	// canceled orders get the fixed cancel text before the unpaid check can pick the payment
    	// status text.
    	if(order.isPintuan()){
    		return order.statusName;
    	}else if(isCanceled(order)) {
            return CANCEL_STATUS.getValue();
        } else if (isUnPaid(order)) {
            return order.payStatusName;
        } else {
            return order.statusName;
        }
    }
    
    /**
     * @return 该订单可以申请售后
     */
    public static boolean isReturnable(Order order) {
        // True only when after-sales is allowed and none has been requested yet;
        // setReturnSuccessStatusLocal makes this false.
        return order.canBackOrder && !order.hasBackOrder;
    }

    /**该订单已申请或者已完成售后*/
    public static boolean isReturned(Order order) {
        return order.hasBackOrder;
    }
    
    /**订单中的任何商品是否有申请退货*/
    public static boolean hasOrderApplyedReturn(Order order){
    	// A null order counts as having no return. Otherwise the back-order flag alone is enough,
    	// or a status that ReturnStatus treats as return-related.
    	if(order != null){
    		if(isReturned(order)){
		       return true;
    		} else if(ReturnStatus.isReturnRelatedStatus(order.status)) {
               return true;
    		}
    	}
    	return false;
    }

    public static boolean isOrderPaid(Order order) {
        // No null check; compares payStatus with the key of PayStatus.PAID_STATUS.
        return PayStatus.PAID_STATUS.getKey().equals(order.payStatus);
    }
    
    /**当退货申请成功时，在本地设置该订单的退货状态*/
	public static void setReturnSuccessStatusLocal(Order order){
		if (order != null) {
			// Only the flag changes; status keeps its old code, so status checks such as
			// isCanCancelReturn still see the previous value.
			order.hasBackOrder = true;
        }
	}
	
	/**当取消订单成功时，在本地设置该订单为已取消的状态*/
	public static void setCancelSuccessStatusLocal(Order order){
		if (order != null) {
			// Sets status 97 with its text and the canceled flag together, so isCanceled and
			// deleteable both report true afterward.
			setStatusLocal(order, CANCEL_STATUS);
			order.canceledOrderFlag = true;
        }
	}

    public String getKey() {
		return key;
	}
    
 /**
  * Changes the enum constant itself, which every caller shares, so later comparisons and lookups
  * use the new key.
  */
 public void setKey(String key) {
		this.key = key;
	}
    
    public String getValue() {
		return value;
	}

    public void setValue(String value) {
		this.value = value;
	}
    
    /** 判断订单是否完成*/
	public static boolean isComplete(Order order){
		// Both 60 (completed) and 25 (signed) count as complete; a null order does not.
		return (order != null && (COMPLETE_STATUS.getKey().equals(order.status) ||
                ORDER_ALREADY_SIGN.getKey().equals(order.status)));
	}

    /**判断订单是否可以删除*/
    public static boolean deleteable(Order order) {
        // Deletion is allowed by the canceled flag, by status 60, 49 or 97, or by a group whose
        // groupBuyStatus is 4. A null group is checked before its status is read.
        return (isCanceled(order) || COMPLETE_STATUS.getKey().equals(order.status) ||
                ORDER_RETURN.getKey().equals(order.status) || CANCEL_STATUS.getKey().equals(order.status) ||
                (order.group != null && order.group.groupBuyStatus == 4));
    }

    /** 判断订单能否退货取消*/
    public static boolean isCanCancelReturn(Order order) {
        // Accepts 23, 24, 46, 51, 53, 54 and 57; the CANCEL_RETURN_STATUS constants, including 40,
        // are not consulted.
        return ORDER_STATUS_23.getKey().equals(order.status) || ORDER_STATUS_24.getKey().equals(order.status) || ORDER_STATUS_46.getKey().equals(order.status)
                || ORDER_STATUS_53.getKey().equals(order.status)
                || ORDER_STATUS_51.getKey().equals(order.status) || ORDER_STATUS_54.getKey().equals(order.status) || ORDER_STATUS_57.getKey().equals(order.status);
    }

    /** 判断订单是拒收*/
    public static boolean isRejection(Order order) {
        // Statuses 55, 70 and 72 count as a rejection; a null order throws.
        return ORDER_STATUS_55.getKey().equals(order.status) || ORDER_STATUS_70.getKey().equals(order.status) || ORDER_STATUS_72.getKey().equals(order.status);
    }

    /**是否是订单已审核*/
    public static boolean isOrderAlreadyAudit(Order order){
        return ORDER_ALREADY_AUDIT.getKey().equals(order.status);
    }
}
