/*
 * Models the bank list reply: a Result that splits Bank entries into debit and credit lists. Every
 * Bank field is a String, including the sort value and the card type code.
 */
package com.synerel.sdk.pay.model.response;

import com.synerel.sdk.api.BaseResult;

import java.util.ArrayList;

public class GetBankListResponse extends BaseResult<GetBankListResponse.Result> {


    public static class Result {

        /**
         * 借记卡列表
         */
        public ArrayList<Bank> debit;
        /**
         * 信用卡列表
         */
        public ArrayList<Bank> credit;

    }


    /**
     * The sort value is text, so ordering banks by it numerically means parsing it first; compared
     * as strings, "10" would come before "9".
     */
    public static class Bank {

        /**
         * 支付名称：易宝支付、储蓄卡对应使用（银联支付代码） :储蓄卡
         */
        public String payName;
        /**
         * 第三方支付ID：易宝支付对应使用（易宝银行ID） 或 银联支付对应使用（银联银行ID）
         */
        public String bankId;
        /**
         * 第三方支付银行图标
         */
        public String payUrl;
        /**
         * 排序值：值越小排序越靠前
         */
        public String sort;
        /**
         * 在线支付银行名称
         */
        public String bankName;
        /**
         * 卡类型ID：借记卡 1，信用卡 2
         */
        public String cardType;
        //卡支付类型代码
        public String payType;
        //会根据不同银行卡显示不同的logo
        public String pmsPayId;
    }
}
