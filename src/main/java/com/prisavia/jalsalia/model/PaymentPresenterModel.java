/*
 * Carries the mutable state of a payment flow in public fields: session ids, cart, goods and brand
 * ids, address, coupon and invoice choices, wallet options and the default and chosen payment
 * methods, with no logic of its own.
 */
package com.prisavia.jalsalia.model;

import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.model.SubmitOrderResult;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentPresenterModel implements Serializable
{
    public String user_id;
    public String user_token;
    public String login_id;
    public String cartIds; // 总cartIds
    public String goodIds; // 券券型商品ids
    public String brandIds; // 券券型品牌ids
    public String hashIds;
    /**
     * totalMoney, allNum, invoiceType and avd start at 0 and the wallet flags start false.
     */
    public double totalMoney = 0;
    /**
     * addressId, favourable_id and invoice are initialised, so reads before any assignment get a
     * non-null String, while coupon, favourable_money and the id strings start null.
     */
    public String addressId = "";
    public String coupon;
    public String favourable_id = "";
    public String favourable_money;
    public int allNum = 0;
    public String invoice = "";
    public int invoiceType = 0;
    public int avd = 0;

    public SubmitOrderResult mSubOrderResult = null;// 提交订单相关返回

    public ArrayList<AddressResult> addressList = null; // 已经选择表的地址
    public AddressResult sessionAddress;
    public String transport_day = null; // 送货时间
    public String walletPhone = null; // 绑定钱包的电话

    public boolean isWallet = false; // 是否使用钱包
    public boolean isFull = false; // 是否全额使用钱包
    public boolean isBind = false; // 是否须要绑定钱包
    /**
     * Kept apart from totalMoney; nothing here keeps the two in step.
     */
    public double walletMoney = 0; // 使用钱包前的总价
    public String walletPassword = null; // 钱包密码
    /**
     * payFirstResult and paySelectResult are independent references; assigning one does not change
     * the other.
     */
    public NewPaymentModel payFirstResult = null; // 首次默认的支付方式
    public NewPaymentModel paySelectResult = null; // 选中的支付方式
    public String codMsg = null; // cod不支持msg
    public String useWalletTip = null; // 用于显示是否使用钱包的 tips
    public String codResultMsg = null; // cod 不可用的原因
    public boolean isProgressLoading = false; // 验证订单，计算金额
    public boolean isForeigBuy = false;
    /**
     * The only flag here that defaults to true.
     */
    public boolean isUseControl = true;

    /**
     * Compile-time constant, so code using it gets the value 4 inlined and must be recompiled if
     * it changes.
     */
    public static final int JIT_ORDER = 4;

}
