/*
 * Carries cart figures as a Serializable bean: item counts, double amounts before and after
 * discounts and freight, favourable info, an expiry value, and a second group of totals held as
 * Strings alongside a float shipping fee. It computes nothing itself, so every value is whatever
 * the last setter stored, and callers must set related amounts together.
 */
package com.prisavia.jalsalia.model;

import java.io.Serializable;

public class CartModel implements Serializable
{
    /**
     * Fixed at 1, so serialized carts stay readable across builds only while field changes remain
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * productNum and cart_num are two independent counts; setting one leaves the other unchanged.
     */
    private int productNum = 0;
    private double money = 0;
    /**
     * money and total are kept separately; nothing here derives total from money, freight or
     * discounts.
     */
    private double total = 0;
    private double activityMoney = 0; // 优惠券
    private double freightMoney = 0; // 运费
    /**
     * Not recomputed when money or activityMoney changes, so setMoneyAfterFav must be called after
     * either, or getMoneyAfterFav returns the old figure.
     */
    private double moneyAfterFav = 0; // 减了优惠券之后的金额

    public int getProductNum()
    {
        return productNum;
    }

    public void setProductNum(int productNum)
    {
        this.productNum = productNum;
    }

    public double getMoney()
    {
        return money;
    }

    public void setMoney(double money)
    {
        this.money = money;
    }

    public double getTotal()
    {
        return total;
    }

    public void setTotal(double total)
    {
        this.total = total;
    }

    public double getActivityMoney()
    {
        return activityMoney;
    }

    public void setActivityMoney(double activityMoney)
    {
        this.activityMoney = activityMoney;
    }

    public double getFreightMoney()
    {
        return freightMoney;
    }

    public void setFreightMoney(double freightMoney)
    {
        this.freightMoney = freightMoney;
    }

    public double getMoneyAfterFav()
    {
        return moneyAfterFav;
    }

    public void setMoneyAfterFav(double moneyAfterFav)
    {
        this.moneyAfterFav = moneyAfterFav;
    }

    /**
     * favourable and favourablemoney are Strings that start null, unlike the zero-initialised
     * amounts above.
     */
    private String favourable;
    private String favourablemoney;
    public String getFavourable()
    {
        return favourable;
    }

    public void setFavourable(String favourable)
    {
        this.favourable = favourable;
    }

    public String getFavourablemoney()
    {
        return favourablemoney;
    }

    public void setFavourablemoney(String favourablemoney)
    {
        this.favourablemoney = favourablemoney;
    }

    /**
     * expire_time stays 0 until setExpire_time is called; this class fixes no unit for it.
     */
    private long expire_time;
    private int cart_num;
    public long getExpire_time()
    {
        return expire_time;
    }

    public void setExpire_time(long expire_time)
    {
        this.expire_time = expire_time;
    }

    public int getCart_num()
    {
        return cart_num;
    }

    public void setCart_num(int cart_num)
    {
        this.cart_num = cart_num;
    }

    // 购物车coupon字段
    private String coupon;
    /**
     * These totals are Strings and start null, so callers must null-check and parse them before
     * doing arithmetic.
     */
    private String weight;
    private String couponTotal;
    /**
     * payTotal and orderTotal are independent Strings; no code here ties payTotal to orderTotal
     * minus the coupon or activity totals.
     */
    private String payTotal;
    private String activeFavTotal;
    private String activeCouponTotal;
    private String goodsTotal;
    private String marketTotal;
    /**
     * shippingFee is a float and freightMoney a double; they are separate fields, so updating one
     * does not update the other.
     */
    private float shippingFee;
    private String orderTotal;
    private String paymentFav;
    private String surplus;

    public String getCoupon()
    {
        return coupon;
    }

    public void setCoupon(String coupon)
    {
        this.coupon = coupon;
    }

    public String getWeight()
    {
        return weight;
    }

    public void setWeight(String weight)
    {
        this.weight = weight;
    }

    public String getCouponTotal()
    {
        return couponTotal;
    }

    public void setCouponTotal(String couponTotal)
    {
        this.couponTotal = couponTotal;
    }

    public String getPayTotal()
    {
        return payTotal;
    }

    public void setPayTotal(String payTotal)
    {
        this.payTotal = payTotal;
    }

    public String getActiveFavTotal()
    {
        return activeFavTotal;
    }

    public void setActiveFavTotal(String activeFavTotal)
    {
        this.activeFavTotal = activeFavTotal;
    }

    public String getActiveCouponTotal()
    {
        return activeCouponTotal;
    }

    public void setActiveCouponTotal(String activeCouponTotal)
    {
        this.activeCouponTotal = activeCouponTotal;
    }

    public String getGoodsTotal()
    {
        return goodsTotal;
    }

    public void setGoodsTotal(String goodsTotal)
    {
        this.goodsTotal = goodsTotal;
    }

    public String getMarketTotal()
    {
        return marketTotal;
    }

    public void setMarketTotal(String marketTotal)
    {
        this.marketTotal = marketTotal;
    }

    public float getShippingFee()
    {
        return shippingFee;
    }

    public void setShippingFee(float shippingFee)
    {
        this.shippingFee = shippingFee;
    }

    public String getOrderTotal()
    {
        return orderTotal;
    }

    public void setOrderTotal(String orderTotal)
    {
        this.orderTotal = orderTotal;
    }

    public String getPaymentFav()
    {
        return paymentFav;
    }

    public void setPaymentFav(String paymentFav)
    {
        this.paymentFav = paymentFav;
    }

    public String getSurplus()
    {
        return surplus;
    }

    public void setSurplus(String surplus)
    {
        this.surplus = surplus;
    }
}
