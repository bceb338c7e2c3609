/*
 * Declares a factory that returns an adapter for a given list or view role, keyed by
 * SDKAdapterType. The return type is a type parameter inferred at the call site, so the caller
 * chooses the class it expects. The compiler does not check that choice against what the
 * implementation actually builds.
 */
package com.synerel.sdk.custom;

import android.content.Context;

public interface ISDKAdapterCreator {
    /**
     * Each constant only names a role; which adapter class it produces is decided entirely by the
     * ISDKAdapterCreator implementation.
     */
    public enum SDKAdapterType {
        SDK_ADAPTER_TYPE_AREA,

        /**
         * 购物车商品列表
         */
        SDK_ADAPTER_TYPE_CART_GOODS_LIST,

        /**
         * 地址管理
         */
        SDK_ADAPTER_TYPE_ADDRESS_LIST,

        /**
         * 收货地址列表
         */
        SDK_ADAPTER_TYPE_CHECKOUT_ADDRESS_LIST,

        /**
         * 购物车商品加载进度
         */
        SDK_ADAPTER_TYPE_CUSTOM_PROGRESS_ADAPTER,

        /**
         * 物流信息列表
         */
        SDK_ADAPTER_TYPE_LOGISTICS_LIST,

        /**
         * 订单列表 - 全部
         */
        SDK_ADAPTER_TYPE_ORDER_ALL_LIST,

        /**
         * 订单商品列表
         */
        SDK_ADAPTER_TYPE_ORDER_PRODUCT,

        /**
         * 订单列表 - 未付款
         */
        SDK_ADAPTER_TYPE_ORDER_UNPAID_LIST,

        /**
         * 订单列表 - 未收货
         */
        SDK_ADAPTER_TYPE_ORDER_UN_RECEIVE_LIST,

        SDK_ADAPTER_TYPE_RETURN_GOODS_LIST, //退货申请

        SDK_ADAPTER_TYPE_TRANSPORT_DAY,

        /**
         * 选择银行 列表
         */
        SDK_ADAPTER_TYPE_BANK_LIST,

        SDK_ADAPTER_TYPE_WALLET_DETAIL,

        /** 选择银行持卡人填写界面所需地区adapter */
        SDK_ADAPTER_TYPE_WALLET_BANK_HOLDER,

        /** 选择银行类型 列表 界面 */
        SDK_ADAPTER_TYPE_WALLET_BANK_TYPE,

        SDK_ADAPTER_TYPE_WALLET_BANK_PROVINCE,

        SDK_ADAPTER_TYPE_WALLET_BANK_CITY,

        SDK_ADAPTER_TYPE_WALLET_BANK_BRANCH,

        /**
         * 仓库选择(分拣地列表)
         */
        SDK_ADAPTER_TYPE_WARE_HOUSE_SORT_LIST,

        /**
         * 优惠券列表
         */
        SDK_ADAPTER_TYPE_COUPON,

        /**
         * 可用优惠券
         */
        SDK_ADAPTER_TYPE_USABLE_COUPON,
        
        /**
         * 可用优惠券(含有红包和不含有红包)
         */         
        SDK_ADAPTER_TYPE_USABLE_COUPON_V2,
        
        /**
         * 海淘专区优惠券
         */         
        SDK_ADAPTER_TYPE_HAITAO_COUPON,
        
        
        /**
         * 组合品牌推荐列表
         */
        SDK_ADAPTER_TYPE_SHARE_LIST,
        
        /**
         * 主页大家说列表
         */
        SDK_ADAPTER_TYPE_ACS_MAIN_LIST,
        
        /**
         * 大家说提问列表
         */
        SDK_ADAPTER_TYPE_ACS_QUESTION_LIST,

        /**
         * 品牌馆 列表Adapter
         */
        SDK_ADAPTER_TYPE_BRAND_LIST,

        /**
         * 广告
         */
        SDK_ADAPTER_TYPE_AD_VIEW_FLOW,

        /**
         * VIP POINT
         */
        SDK_ADAPTER_TYPE_POINT_LIST,

        /**
         * 团购订单商品列表
         */
        SDK_ADAPTER_TYPE_ORDER_PRODUCT_LIST,
    }

    /**
     * T is unchecked. Whatever the implementation returns is cast to the caller's target type at
     * the call site, so assigning the result to a BaseAdapter when another class was returned
     * throws ClassCastException there and not inside createAdapter.
     */
    public <T> T createAdapter(Context context, SDKAdapterType adapterType);
}
