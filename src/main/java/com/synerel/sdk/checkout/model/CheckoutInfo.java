/*
 * Holds a checkout response's totals in one AmountTotalInfo. Money values are kept as strings, and
 * amountList can nest one AmountTotalInfo per split part. getSuppliers gathers supplier IDs from
 * those parts, and hasActiveFavTotal reads the activity discount as a number.
 */
package com.synerel.sdk.checkout.model;

import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

/**
 * 购物车信息对象
 * 
 */
public class CheckoutInfo {

	public static class AmountTotalInfo {
		/**
		 * 商品总额（未除去活动优惠总额直接加权计算）
		 */
		public String goodsTotal;
		public String shippingFee;
		/**
		 * 活动优惠
		 */
		public String activeFavTotal;
		public String savingGoodsTotal;
		/**
		 * 实付（除去活动优惠和会员优惠的实际订单金额）
		 */
		public String payTotal;
		/**
		 * 使用账户金额（实收）
		 */
		public String surplus;

		/**
		 * 是否可以开发票
		 */
		public boolean canInvoice;
		
		public String amountPre;
		
		/**
		 * 包含有海淘商品
		 */
		public boolean hasHaitaoGoods;
		
		/**
		 * 供应商编号
		 */
		public String supplierId;
		/**
		 * 供应商名称
		 */
		public String supplierName;
		
		/**
		 * 已经使用的优惠券总金额
		 */
		public String activeCouponTotal;
		/**
		 * 订单金额合计：商品总价＋运费
		 */
		public String orderTotal;
		/**
		 * 实际支付总金额
		 */
		public String realPayTotal;
		/**
		 * 赠送积分支付金额
		 */
		public String virtualMoney;
		/**
		 * 赠送积分可以兑换的钱
		 */
		public String virtualTotalMoney;
		/**
		 * 赠送积分(virtualTotalMoney)可以兑换的积分
		 */
		public String virtualTotalMoneyToPoints;
		/**
		 * 赠送积分(virtualMoney)可以兑换的积分
		 */
		public int virtualMoneyToPoints;
		/**
		 * 支付时候减1Y的金额
		 */
		public String codeBonusTotal;
		/**
		 * 支付方面的优惠（例如积分抵扣品牌券等）
		 */
		public String paymentFav;
		/**
		 * 使用优惠券的总金额
		 */
		public String couponTotal;

		/**
		 * 点击"如何获得抵用金"时弹出的提示
		 */
		public String exFavMoney;

		/**
		 * 拆单后的金额
		 */
		public List<AmountTotalInfo> amountList;

		/**
		 * References HackLoger only when ClassVerifier.PREVENT_VERIFY is true.
		 */
		public AmountTotalInfo() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(HackLoger.class);
			}
		}

		/**
		 * Returns "" when the order was not split (amountList null); otherwise it reads the
		 * supplierId of each split entry, not this object's own supplierId.
		 */
		public String getSuppliers() {
			return amountList == null ? "" : CheckoutInfo.getSuppliers(amountList);
		}


		/**
		 * Parsed with a default of 0.0, so "28.0" gives true while "0" or a zero amount gives
		 * false.
		 */
		public boolean hasActiveFavTotal() {
			return NumberUtils.getDouble(activeFavTotal, 0.0) > 0;
		}

	}

	/**
	 * Static so it can be used on any AmountTotalInfo list; the getter hands Utils each entry's
	 * supplierId, which may be null.
	 */
	public static String getSuppliers(List<AmountTotalInfo> amountList) {
		return Utils.appendExtraCommaInListItem(amountList,
				new Utils.IListItemPropertyGetter<AmountTotalInfo>() {
					{
						if (ClassVerifier.PREVENT_VERIFY) {
							System.out.println(HackLoger.class);
						}
					}

					@Override
					public String getInterestProperty(AmountTotalInfo amount) {
						return amount.supplierId;
					}
				});
	}

	/**
	 * Set by setAmount (as testCode does) and read through getAmount.
	 */
	public AmountTotalInfo amount;

	public CheckoutInfo() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	public AmountTotalInfo getAmount() {
		return amount;
	}

	public void setAmount(AmountTotalInfo amount) {
		this.amount = amount;
	}
}
