/*
 * Declares the factory contract that FragmentCreator, and any replacement passed to
 * setFragmentCreator, implements: map a SDKFragmentType to a support-library Fragment. The enum
 * lists the screens a caller may request, grouped by area such as address, cart, checkout,
 * returns, orders, coupons, session, wallet and ACS. An implementation may return null for types
 * it does not build; FragmentCreator.getFragment then asks its built-in default creator.
 */
package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

public interface ISDKFragmentCreator {
    
    /**
     * FragmentCreator's switch refers to these constants by name, so renaming one breaks
     * compilation there. Adding one compiles but yields null from the default creator until a case
     * is added.
     */
    public enum SDKFragmentType {
        /**
         * The default creator maps this to AddAddressFragment.
         */
        SDK_AddAddressFragment,

        /** 返回收货地址管理主页 */
        SDK_AddressAdminFragment,

        /** 返回收货地址选择页 */
        SDK_AddressSelectFragment,

        /** 返回购物车列表页 */
        SDK_CartFragment,
        
        /** 新版结算页*/
        SDK_NewCheckoutMainFragment,

        /** 退货申请 */
        SDK_ReturnGoodsListFragment,
        /** 退货操作引导 */
        SDK_ReturnExplainFragment,
        /** 退换货详情 */
        SDK_ReturnDetailFragment,
        /** 退换货成功 */
        SDK_ReturnSuccessFragment,
        
        /** 返回更新收货地址 */
        SDK_UpdateAddressFragment,

        /** 选择支付方式(弹出部分的支付方式) */
        SDK_PayTypeSelectFragment,

        /** 选择支付方式 */
        SDK_SelectPayTypeFragment,

        /** 返回订单列表 - 全部订单 */
        SDK_OrderAllFragment,

        /** 返回订单列表 - 待支付 */
        SDK_OrderUnPaidFragment,

        /** 返回订单列表 - 待收货 */
        SDK_OrderUnReceiveFragment,

        /** 订单详情页 */
        SDK_OrderDetailFragment,

        /** 订单详情页 - 待支付 */
        SDK_OrderUnPaidDetailFragment,

        /** 订单详情页 - 待收货 */
        SDK_OrderUnReceiveDetailFragment,

        /** 返回优惠券列表 */
        SDK_PMS_CouponListFragment,

        /** 返回可用优惠券列表 */
        SDK_PMS_UsableCouponFragment,

        /** 返回可用优惠券列表，支持区分可用/不可用红包 */
        SDK_PMS_UsableCouponFragment_V2,

        /** 返回可用优惠券和红包列表 */
        SDK_PMS_ActivateCouponFragment,

        /** 返回可用海外仓优惠券列表 */
        SDK_PMS_HaitaoCouponFragment,

        /** 返回session找回密码页 */
        SDK_SESSION_FindPWDFragment,

        /** 返回session登录页 */
        SDK_SESSION_LoginFragment,

        /** 返回session注册页 */
        SDK_SESSION_RegisterFragment,

        /**
         * This and the next two constants have no case in FragmentCreator, so only an installed
         * custom creator can build them.
         */
        SDK_SESSION_MobileRegisterFragment,

        SDK_SESSION_MobileRegVerificationFragment,

        SDK_AD_AdFragment,

        SDK_Share_Fragment, //代他人下单
        SDK_Share_FastOrder_Fragment, //极速代购

        /**提现**/
        // 提现
        SDK_WALLET_WITHDRAW,
        // 提现说明
        SDK_WALLET_WITHDRAW_DESC,
        // 提现详情
        SDK_WALLET_WITHDRAW_DETAIL,

        /** 银行卡 **/
        // 绑定银行卡
        SDK_WALLET_BIND_BANKCARD,
        // 绑定银行卡--v2版
        SDK_WALLET_BIND_BANKCARD_V2,
        // 绑定银行卡验证
        SDK_WALLET_BIND_BANKCARD_VERIFY,
        // 选择支行
        SDK_WALLET_BIND_BANKCARD_CHOOSE_BRANCH,

        /** 红包**/
        // 支付红包余额
        SDK_WALLET_PAY,
        // 登陆验证
        SDK_WALLET_CHECK_LOGIN,

        /**
         * 用户大家说
         */
        SDK_ACS_MAIN,

        /**
         * 大家说提问列表
         */
        SDK_ACS_QUESTION_LIST,

        /**
         * 大家说提问详情
         */
        SDK_ACS_QUESTION_DETAIL,

        //注册步骤1
        SDK_SESSION_Register_PasswordFragment,
        //注册步骤2
        SDK_SESSION_Register_VerifyCodeFragment,
        //注册步骤3
        SDK_SESSION_Register_SuccessFragment,
        //找回密码步骤1
        SDK_SESSION_FindPWD_VerifyCodeFragment,
        //找回密码步骤2
        SDK_SESSION_FindPWD_ResetPWDFragment,
        //找回密码步骤3
        SDK_SESSION_FindPWD_SuccessFragment,

        /**
         * 海外仓结算页
         */
        SDK_HaitaoCheckoutMainFragment,

        /** 极速结算页 */
        SDK_FastCheckoutMainFragment,
        
        /*VIP Point*/
        SDK_PointMainFragment,
        
        /**
         * The default creator maps this to ReturnMoneyDetailFragment, even though it is declared
         * apart from the other return-goods entries.
         */
        SDK_ReturnMoneyDetailFragment
    }

    /**
     * Return null for an unsupported type rather than throwing; getFragment relies on a null
     * result to try the default creator.
     */
    public Fragment creatorFragment(SDKFragmentType fragmentType);
}
