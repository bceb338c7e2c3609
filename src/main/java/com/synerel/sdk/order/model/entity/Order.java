/*
 * Holds one order's data as public string, flag and object fields that callers fill and read
 * directly, plus a private countdown text that is read back through a Timer. updateOrder copies
 * every field except the timer from another order, and reset reuses it with a blank shared
 * instance to clear this order. The countdown getters parse the stored text again on each call.
 * The boolean helpers work out wallet use, group-buy state and group presence from the loaded
 * fields, and OrderStatus reads these same fields to decide what the order may do next.
 */
package com.synerel.sdk.order.model.entity;

import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.model.entity.Group;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.common.Timer;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.checkout.model.CheckoutInfo;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

/**
 * 订单实体类
 */
public class Order {
	/**
	 * Shared blank order that only reset reads; since nothing writes to it, copying it sets every
	 * string and object field to null and every flag to false.
	 */
	private static final Order EMPTY = new Order();
	
	/**
	 * Each order builds its own Timer and updateOrder never copies it, so an update or reset
	 * leaves this object in place.
	 */
	private Timer mTimer;
	
	public Order() {
		// The print runs only when ClassVerifier.PREVENT_VERIFY is true; the timer is created in
		// every case so getHourglass can always call it.
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
		mTimer = new Timer();
	}
	//固定字段
	/**订单统一ID*/
	public String orderId;
	/**订单号 */
	public String orderSn;
	/**用户ID*/
	public String userId;
	/**用户名称*/
	public String userName;
	/**仓库*/
	public String warehouse;
	public String addType;
	/**下单时间*/
	public String addTime;
	/**订单失效时间  对应 未支付订单截至支付日期*/
	public String expireTime;
	/**订单失效时间，订单倒计时使用*/
	private String hourglass;
	/**支付方式选择ID*/
	public String payTypeId;
	/**支付子项ID*/
	public String payId;
	/**支付方式*/
	public String payType;
	/**支付方式名称*/
	public String payTypeName;
	/**银行选择ID*/
	public String bankId;
	/**是否使用余额 00:不使用 01:使用*/
	public String usePurse;
	/**支付状态 00:未支付;01:已支付*/
	public String payStatus;
	/**支付状态*/
	public String payStatusName;
	/**是否是VIP订单*/
	public String isVipOrder;
	/**是否是海外购订单*/
	public String isHaitaoOrder;
	/**VIP标识*/
	public String vipAwh;
	/**配送类型*/
	public String jitType;
	/**备用标识*/
	public String standBy;
	/**订单类型*/
	public String orderType;
	/**订单类型名称*/
	public String typeName;
	/**订单来源*/
	public String source;
	/**大礼包类型*/
	public String couponType;
	/**大礼包ID，用来判断是否套装*/
	public String favourabledId;
	/**是否有欠货*/
	public String hasGoodsLeft;
	/**发票抬头*/
	public String invoiceTitle;
	/**提供发票类型 0：不提供发票 1：提供发票*/
	public String invoiceType;
	/**订单状态*/
	public String status;
	/**订单状态，显示入口*/
	public String statusName;
	/**供应商ID*/
	public String supplierId;
	/**虚拟余额*/
	public String virtualMoney;
	/**虚拟余额抵用唯品币比例*/
	public String virtualMoneyToPoints;


    //可变字段
    /**商品列表*/
	public List<SizeInfo> productList;
	/**用户地址*/
	public AddressInfo userAddress;
	/**费用总计*/
	public CheckoutInfo.AmountTotalInfo amounts;
	/**可否申请售后*/
	public boolean canBackOrder;
	/**是否已经申请售后*/
	public boolean hasBackOrder;
	/**是否可以取消*/
	public boolean eligibleToCancelFlag;
	/**是否已经取消*/
	public boolean canceledOrderFlag;
	/**是否能重新购买*/
	public boolean rebuySwitch;
	/**
	 * 拼团信息对象
	 */
	public Group group;

	
	/**保存订单*/
	public void updateOrder(Order order){
		// Plain assignment, so productList, userAddress, amounts and group are shared with the
		// source order: changing the list through either order affects both. A null argument
		// throws NullPointerException at this first read.
		this.orderId = order.orderId;
		this.orderSn = order.orderSn;
		this.userId = order.userId;
		this.userName = order.userName;
		this.warehouse = order.warehouse;
		this.addType = order.addType;
		this.addTime = order.addTime;
		this.expireTime = order.expireTime;
		// The private countdown text is copied as is, without the parsing getHourglass does, so a
		// non-numeric value passes through unchecked.
		this.hourglass = order.hourglass;
		this.payTypeId = order.payTypeId;
		this.payId = order.payId;
		this.payType = order.payType;
		this.payTypeName = order.payTypeName;
		this.bankId = order.bankId;
		this.usePurse = order.usePurse;
		this.payStatus = order.payStatus;
		this.payStatusName = order.payStatusName;
		this.isVipOrder = order.isVipOrder;
		this.isHaitaoOrder = order.isHaitaoOrder;
		this.vipAwh = order.vipAwh;
		this.jitType = order.jitType;
		this.standBy = order.standBy;
		this.orderType = order.orderType;
		this.typeName = order.typeName;
		this.source = order.source;
		this.couponType = order.couponType;
		this.favourabledId = order.favourabledId;
		this.hasGoodsLeft = order.hasGoodsLeft;
		this.invoiceTitle = order.invoiceTitle;
		this.invoiceType = order.invoiceType;
		this.status = order.status;
		this.statusName = order.statusName;
		this.productList = order.productList;
		this.userAddress = order.userAddress;
		this.amounts = order.amounts;
		this.canBackOrder = order.canBackOrder;
		this.hasBackOrder = order.hasBackOrder;
		this.eligibleToCancelFlag = order.eligibleToCancelFlag;
		this.canceledOrderFlag = order.canceledOrderFlag;
		this.rebuySwitch = order.rebuySwitch;
		this.supplierId = order.supplierId;
		this.virtualMoney = order.virtualMoney;
		this.virtualMoneyToPoints = order.virtualMoneyToPoints;
		this.group = order.group;
	}
	
	/**重置order*/
	public void reset(){
		// mTimer stays untouched; afterwards hourglass is null, so getHourglass and isHourglassEnd
		// throw NumberFormatException until setHourglass stores a number.
		updateOrder(EMPTY);
	}
	
	public String getHourglass() {
	    // The stored text must be a decimal long: for example "3600" passes 3600L to the timer.
	    // The method then returns whatever the timer reports, turned back into text.
	    mTimer.setHourglass(Long.parseLong(hourglass));
        return mTimer.getHourglass() + "";
    }

    public void setHourglass(String hourglass) {
        this.hourglass = hourglass;
    }

    /**标识订单是否到达过期时间*/
    public boolean isHourglassEnd() {
        // Ends when the timer reports zero or less, so a reported "0" or "-5" both count as
        // expired.
        return Long.parseLong(getHourglass()) <= 0;
    }

	/**
	 * @return 该订单是否有钱包支付
	 */
	public boolean isUsePurse(){
		// Null amounts means no wallet payment; otherwise NumberUtils turns the surplus text into
		// a double, which must be above zero.
		return (amounts != null) && (NumberUtils.getDouble(amounts.surplus) > 0);
	}
	
	/**是否是拼团订单*/
	public boolean isPintuan(){
		// Needs a group marked as a group order whose groupBuyStatus is 2, 3 or 4; a group with
		// isGroupOrder false, or with status 1, does not count.
		return group != null && group.isGroupOrder && (group.groupBuyStatus == 2|| group.groupBuyStatus == 3|| group.groupBuyStatus == 4);
	}

	/**是否含有拼团信息*/
	public boolean hasGroup(){
		return group != null;
	}

	@Override
	public String toString() {
		// Only the string fields plus productList, userAddress and amounts appear; the boolean
		// flags and group are left out.
		return "Order{" +
				"orderId='" + orderId + '\'' +
				", orderSn='" + orderSn + '\'' +
				", userId='" + userId + '\'' +
				", userName='" + userName + '\'' +
				", warehouse='" + warehouse + '\'' +
				", addType='" + addType + '\'' +
				", addTime='" + addTime + '\'' +
				", expireTime='" + expireTime + '\'' +
				", hourglass='" + hourglass + '\'' +
				", payTypeId='" + payTypeId + '\'' +
				", payId='" + payId + '\'' +
				", payType='" + payType + '\'' +
				", payTypeName='" + payTypeName + '\'' +
				", bankId='" + bankId + '\'' +
				", usePurse='" + usePurse + '\'' +
				", payStatus='" + payStatus + '\'' +
				", payStatusName='" + payStatusName + '\'' +
				", isVipOrder='" + isVipOrder + '\'' +
				", isHaitaoOrder='" + isHaitaoOrder + '\'' +
				", vipAwh='" + vipAwh + '\'' +
				", jitType='" + jitType + '\'' +
				", standBy='" + standBy + '\'' +
				", orderType='" + orderType + '\'' +
				", typeName='" + typeName + '\'' +
				", source='" + source + '\'' +
				", couponType='" + couponType + '\'' +
				", favourabledId='" + favourabledId + '\'' +
				", hasGoodsLeft='" + hasGoodsLeft + '\'' +
				", invoiceTitle='" + invoiceTitle + '\'' +
				", invoiceType='" + invoiceType + '\'' +
				", status='" + status + '\'' +
				", statusName='" + statusName + '\'' +
				", productList=" + productList +
				", userAddress=" + userAddress +
				", amounts=" + amounts +
				'}';
	}
	
	public String getGoodsIdListFromOrder(){
		// Gives Utils.appendExtraCommaInListItem the product list and a getter that reads each
		// item's productInfo.id, so every SizeInfo it visits needs a non-null productInfo.
		return Utils.appendExtraCommaInListItem(productList, new Utils.IListItemPropertyGetter<SizeInfo>() {
			{
				// Instance initializer of the anonymous getter, running the same guarded print as
				// the Order constructor.
				if (ClassVerifier.PREVENT_VERIFY) {
					System.out.println(HackLoger.class);
				}
			}

			@Override
			public String getInterestProperty(SizeInfo item) {
				return item.productInfo.id;
			}
		});
	}
	
}
