/*
 * Product details for one cart item. Every field except isHaitao is a string, including flags,
 * prices and purchase limits.
 */
package com.synerel.sdk.cart.model.entity.cart;

public class GoodsModel {

    public String warehouse;
    public String airForbit; //是否空运,1:空运,0:不是空运，字符串
    public String brandId;
    public String jitType; //是否为JIT商品
    public String brandName;
    public String cartId;
    public String cateId;
    public String color;
    public String flashPurchase;
    public String gangAoTai;
    public String hasInvoice;
    public String icon; //超级会员角标
    public String id;
    public String image;
    public String isBundle;
    public String isEffect;
    public String isOnline;
    public boolean isHaitao;//是否是海淘商品 海淘商品，且在canBuy的时候显示海淘图片logo
    public String leavings;
    public String litterImage;
    /**
     * Prices such as marketPrice and jalsaliaPrice are strings and must be parsed before they are
     * compared or summed.
     */
    public String marketPrice;
    public String miaosha;
    public String name;
    public String preName;
    public String saleStyle;
    public String sizeName;
    public String sizeId;
    public String state;
    public String smallImage;
    public String sn;
    public String supplierId;
    public String supplierShippingFee;
    public String supplierName;
    public String standard;
    public String verId;
    public String jalsaliaPrice;
    public String weight;
    /**
     * The buy limits are strings too, so a numeric check on a quantity needs parsing first.
     */
    public String buyNumMax;
    public String buyNumMin;
    public String title;
    public String agio; //折扣

    /**
     * Only the exact string "1" means air transport; "0", null or any other value returns false.
     */
    public boolean isAirForbit() {
        return "1".equals(airForbit);
    }
}
