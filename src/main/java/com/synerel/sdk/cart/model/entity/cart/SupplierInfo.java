/*
 * Models one merchant's section of the cart: the supplier id and name, an Info block, and the
 * GoodsGroup brand groups that hold its items. Both the outer class and Info detect the
 * self-operated merchant by comparing their own supplierId with VIP_SUPPLIER. The two checks can
 * therefore disagree if the two ids differ. Info also carries per-supplier counts, shipping fees
 * and free-shipping hints, while SupplierAmounts holds the money breakdown as strings.
 */
package com.synerel.sdk.cart.model.entity.cart;

import android.text.TextUtils;

import com.synerel.sdk.base.utils.NumberUtils;

import java.util.List;

/**
 * @description 购物车商家组
 */
public class SupplierInfo {

    /**
     * 唯品会自营，非第三方商品，就是唯品会自营，而不是允许唯品会自己进货允许第三方商家进驻。
     */
    public static String VIP_SUPPLIER = "0";

    protected String supplierId; // 唯品会自营，商家id是0
    protected String supplierName; // 唯品会自营，商家名称是VIP

    protected Info info;// 商家信息

    /**
     * Items are reached in two steps, brandList and then each GoodsGroup's sizeList, since each
     * group holds one brand's items.
     */
    protected List<GoodsGroup> brandList;// 商品列表

    /**
     * Local display number of this order among the cart's orders.
     */
    public int tempCartNumber;// 购物车中第几个订单，本地显示用

    public SupplierInfo() {
    }

    /**
     * Calling equals on the constant means a null supplierId returns false instead of throwing.
     */
    public boolean isVIPSupplier() {
        return VIP_SUPPLIER.equals(supplierId);
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public List<GoodsGroup> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<GoodsGroup> brandList) {
        this.brandList = brandList;
    }

    /**
     * 区分买手的结算逻辑
     */
    @Deprecated
    public boolean hasHaiTaoGoods() {
        // Returns false whatever brandList contains.
        return false;
    }


    // 商家信息
    public static class Info {
        /**
         * This id is separate from the outer class's supplierId and is the one Info.isVIPSupplier
         * checks.
         */
        public String supplierId;// 供应商ID
        public String supplierName;// 供应商名
        public String hasInvoice;// 是否能填写发票(1:能)
        public String weight;// 商品毛重(单位：千克)
        public String countLimit;// 购买数量上限，等于0表示不限制
        public String skuCount;// 商品数量
        public String count;// 商品总数
        public String savingGoodsTotal;//商品原价总和
        public String expireTime;// 商品过期提示
        public String remainingTime;// 商品到期剩余时间提示
        public String lifetime;
        public String userId;//用户ID
        public String supplierShippingFee;//供应商运费

        public String addType;//添加购物车方式
        public String addTime;//添加购物车时间
        public String areaFreightId;//地区运费Id
        public String id;//增量的传的上次接口返回的supplier_info

        public String freeFeeTips;// tip 用于C商品免运费
        public String freeFeeBrandId;//用于C商品免运费
        public String freeFeeBrandName;//用于C商品免运费
        public String remainingMoneyToFreeFee;// tip 用于C商品免运费
        public String jitType;
        public String preName;
        public String warehouse;//子品类 商品仓库(HH:深圳俊晖、VA:咸宁、VE:太仓唯品会自营、VB:广州、VC:成都、VD:沈阳、VM:乌鲁木齐、VI:美国（所有海淘）、SH:上海宝付、TH:天津宝付)
        public String saleStyle; //销售类型(0:常规销售、1:大促、2:预售，3：闪购)
        public String marketGoodsTotal;//所有商品的吊牌价之和

        /**
         * Money breakdown for this supplier. All amounts are strings and must be parsed before
         * use, as hasPMSFav does.
         */
        public static class SupplierAmounts {
            public String exFavTotal;
            public String payTotal;
            public String goodsTotal;
            public String orderTotal;
            public String couponTotal;

            public String paymentFav;//运费优惠金额
            /***
             * 是否是包邮，1：包邮 0：未包邮
             */
            public String freeBuy;
            public String activeFavTotal;
            public String surplus;
            public String shippingFee;
            public String weight;
            public String pmsFormula;

            /***
             * 金额优惠描述，如果有优惠，则显示-$xxxx
             */
            public String exFavMoney;//activeType为FAV_MONEY
            public String activePrice;//活动价格
            public String activeCouponTotal;//coupon和promo_id

            /**
             * NumberUtils.getDouble parses the string: "12.5" gives 12.5 and returns true, while
             * "0" or a negative total returns false.
             */
            public boolean hasPMSFav() {
                return NumberUtils.getDouble(activeFavTotal) > 0;
            }
        }

        public SupplierAmounts amounts;

        /**
         * Checks this Info's own supplierId, not the outer SupplierInfo.supplierId.
         */
        public boolean isVIPSupplier() {
            return VIP_SUPPLIER.equals(supplierId);
        }

        /**
         * The free-shipping upsell applies only when freeFeeBrandId is non-empty and not "0". For
         * example, null, "" or "0" returns false, and "123" returns true.
         */
        public boolean canBuyMore4FreeShipping() {
            return !TextUtils.isEmpty(freeFeeBrandId) && !"0".equals(freeFeeBrandId);
        }
    }
}
