package com.synerel.sdk.pay.otherpay.alipay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.synerel.sdk.pay.model.response.AlipayResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付宝支付工具：客户端检测、下单配置校验、SDK订单串拼装
 */
public class AlipayUtil {

    /**
     * 未安装支付宝客户端
     */
    public static final int ALIPAY_KEY_NONE = 0;
    /**
     * 已安装支付宝客户端
     */
    public static final int ALIPAY_KEY_INSTALLED = 1;

    private static final String ALIPAY_CLIENT_PACKAGE = "com.eg.android.AlipayGphone";

    public static int checkAliPayClientState(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_CLIENT_PACKAGE, 0);
            return ALIPAY_KEY_INSTALLED;
        } catch (PackageManager.NameNotFoundException e) {
            return ALIPAY_KEY_NONE;
        }
    }

    /**
     * 下单配置须带签名和商户信息
     */
    public static boolean checkAlipayConfigInfo(AlipayResponse response) {
        return response != null && response.content != null && !TextUtils.isEmpty(response.sign)
                && !TextUtils.isEmpty(response.content.partner) && !TextUtils.isEmpty(response.content.out_trade_no);
    }

    /**
     * 拼装支付宝SDK的订单串：key="value"以&相连，末尾带签名与签名方式
     */
    public static String getAlipaySdkOrderInfo(AlipayResponse response) {
        AlipayResponse.Content c = response.content;
        StringBuilder sb = new StringBuilder();
        append(sb, "partner", c.partner);
        append(sb, "seller_id", c.seller_id != null ? c.seller_id : c.seller);
        append(sb, "out_trade_no", c.out_trade_no);
        append(sb, "subject", c.subject);
        append(sb, "body", c.body);
        append(sb, "total_fee", c.total_fee);
        append(sb, "notify_url", c.notify_url);
        append(sb, "service", c.service);
        append(sb, "payment_type", c.payment_type);
        append(sb, "_input_charset", c._input_charset);
        append(sb, "it_b_pay", c.it_b_pay);
        append(sb, "show_url", c.show_url);
        append(sb, "extern_token", c.extern_token);
        append(sb, "rn_check", c.rn_check);
        String sign = response.sign;
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        append(sb, "sign", sign);
        append(sb, "sign_type", TextUtils.isEmpty(c.sign_type) ? "RSA" : c.sign_type);
        return sb.toString();
    }

    private static void append(StringBuilder sb, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(key).append("=\"").append(value).append('"');
    }
}
