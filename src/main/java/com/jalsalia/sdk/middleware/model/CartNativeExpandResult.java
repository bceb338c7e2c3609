/*
 * Wraps a cart summary in a response that also carries the inherited code and message. The outer
 * result holds one CartInfo, which holds one Amounts with the money and weight totals. Both nested
 * classes are non-static inner classes, so each instance is tied to an enclosing
 * CartNativeExpandResult instance. All counts and amounts are ints defaulting to 0, while the
 * has_* flags and expire_time are Strings kept as received.
 */
package com.jalsalia.sdk.middleware.model;

public class CartNativeExpandResult extends BaseResult {

    /**
     * Null until setCartInfo is called, so getCartInfo().getNum() on an unfilled result throws
     * NullPointerException.
     */
    private CartInfo cartInfo;

    public CartInfo getCartInfo() {
        return cartInfo;
    }

    public void setCartInfo(CartInfo cartInfo) {
        this.cartInfo = cartInfo;
    }

    /**购物车信息*/
    public class CartInfo implements java.io.Serializable{
        /**
         * The four counters num, total, count and sku_count are independent ints; nothing here
         * derives one from another or checks them against count_limit.
         */
        private int num;
        private int total;
        private int count;
        private int sku_count;
        /**
         * Flags kept as text, like has_supplier and has_goods_left below, so callers compare
         * strings rather than booleans.
         */
        private String has_haitao;
        /**
         * A limit stored beside the counters, not enforced by any setter; setCount accepts values
         * above it.
         */
        private int count_limit;
        /**
         * Nested totals, null until setAmounts is called, so a chain such as
         * getAmounts().getPayTotal() needs a null check first.
         */
        private Amounts amounts;
        private String has_supplier;
        private String has_goods_left;
        /**
         * Expiry is text while lifetime is an int; no method converts between them or keeps them
         * consistent.
         */
        private String expire_time;
        private int lifetime;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getSku_count() {
            return sku_count;
        }

        public void setSku_count(int sku_count) {
            this.sku_count = sku_count;
        }

        public String getHas_haitao() {
            return has_haitao;
        }

        public void setHas_haitao(String has_haitao) {
            this.has_haitao = has_haitao;
        }

        public int getCount_limit() {
            return count_limit;
        }

        public void setCount_limit(int count_limit) {
            this.count_limit = count_limit;
        }

        public Amounts getAmounts() {
            return amounts;
        }

        public void setAmounts(Amounts amounts) {
            this.amounts = amounts;
        }

        public String getHas_supplier() {
            return has_supplier;
        }

        public void setHas_supplier(String has_supplier) {
            this.has_supplier = has_supplier;
        }

        public String getHas_goods_left() {
            return has_goods_left;
        }

        public void setHas_goods_left(String has_goods_left) {
            this.has_goods_left = has_goods_left;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public int getLifetime() {
            return lifetime;
        }

        public void setLifetime(int lifetime) {
            this.lifetime = lifetime;
        }
    }

    /**
     * Money and weight totals held as ints. No method computes any total from the others, so
     * payTotal, orderTotal and goodsTotal each read back only what was set.
     */
    public class Amounts implements java.io.Serializable{
        /**
         * Two coupon totals kept apart; neither is derived from the other.
         */
        private int activeCouponTotal;
        /**
         * Shipping fee is an independent int and is not added into any total here.
         */
        private int shippingFee;
        /**
         * Weight sits among the money totals but is just another int, set and read as is.
         */
        private int weight;
        private int couponTotal;
        private int orderTotal;
        private int payTotal;
        /**
         * Payment discount stored as given; whether it is already included in payTotal is not
         * determined by this class.
         */
        private int paymentFav;
        private int goodsTotal;
        /**
         * Surplus is stored as given and not computed from the other fields.
         */
        private int surplus;

        public int getActiveCouponTotal() {
            return activeCouponTotal;
        }

        public void setActiveCouponTotal(int activeCouponTotal) {
            this.activeCouponTotal = activeCouponTotal;
        }

        public int getShippingFee() {
            return shippingFee;
        }

        public void setShippingFee(int shippingFee) {
            this.shippingFee = shippingFee;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getCouponTotal() {
            return couponTotal;
        }

        public void setCouponTotal(int couponTotal) {
            this.couponTotal = couponTotal;
        }

        public int getOrderTotal() {
            return orderTotal;
        }

        public void setOrderTotal(int orderTotal) {
            this.orderTotal = orderTotal;
        }

        public int getPayTotal() {
            return payTotal;
        }

        public void setPayTotal(int payTotal) {
            this.payTotal = payTotal;
        }

        public int getPaymentFav() {
            return paymentFav;
        }

        public void setPaymentFav(int paymentFav) {
            this.paymentFav = paymentFav;
        }

        public int getGoodsTotal() {
            return goodsTotal;
        }

        public void setGoodsTotal(int goodsTotal) {
            this.goodsTotal = goodsTotal;
        }

        public int getSurplus() {
            return surplus;
        }

        public void setSurplus(int surplus) {
            this.surplus = surplus;
        }
    }

}
