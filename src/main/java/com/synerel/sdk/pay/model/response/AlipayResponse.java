/*
 * Holds the Alipay payment reply: an order serial, a status, a signature and a Content object
 * whose fields are the order parameters sent to Alipay. AlipayExecutor checks the reply with
 * AlipayUtil.checkAlipayConfigInfo, and AlipaySDKExecutor turns it into the SDK order string with
 * AlipayUtil.getAlipaySdkOrderInfo. Every field is a public String, including amounts and type
 * codes, so callers parse them themselves.
 */
package com.synerel.sdk.pay.model.response;

public class AlipayResponse extends BaseResponse {

    /**
     * 支付宝商品SN
     */
    public String pay_sn;

    public String status;

    public String sign;

    /**
     * 商户信息对象
     */
    public Content content;


    /**
     * Amounts and codes such as total_fee and payment_type stay text here, so no number format is
     * imposed on them before the order string is built.
     */
    public static class Content {
        /**
         * 客户端支付控制字段 0:电脑客户端支付 非0:手机客户端支付
         */
        public String extern_token;
        /**
         * 服务器异步通知页面路径
         */
        public String notify_url;
        /**
         * 服务接口名称
         */
        public String service;
        /**
         * 支付类型，默认为：1（商品购买）
         */
        public String payment_type;
        /**
         * 产品类型
         */
        public String it_b_pay;
        /**
         * 商户网站唯一订单号
         */
        public String out_trade_no;
        /**
         * 商品名称
         */
        public String subject;
        /**
         * 交易金额
         */
        public String total_fee;
        /**
         * 收款支付宝账号
         */
        public String seller;
        /**
         * 收款支付宝账号对应的支付宝唯一用户号——>pid
         */
        public String seller_id;
        /**
         * 商品描述 商品编号(pid)
         */
        public String body;
        /**
         * 用户支付成功后，页面跳转的URL地址
         */
        public String show_url;
        /**
         * 合作者商户号PID
         */
        public String partner;
        /**
         * 参数编码字符集 UTF-8
         */
        public String _input_charset;
        /**
         * rn_check
         */
        public String rn_check;
        /**
         * 签名方式 RSA
         */
        public String sign_type;
    }
}
