/*
 * Builds the absolute URLs of the pay service endpoints. Each static getter runs
 * PayConstants.API_ROOT through DomainTransformer.transform on every call and appends a fixed
 * versioned path directly, adding no separator. Nothing is cached, so a different transformer
 * result shows up in the next URL built.
 */
package com.synerel.sdk.pay.manager.api;

import com.synerel.sdk.domain.DomainTransformer;
import com.synerel.sdk.pay.common.PayConstants;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 配置pay服务的api地址
 */
public class PayApi {

    public PayApi() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public static String getPayTypeUrl() {
        return DomainTransformer.transform(PayConstants.API_ROOT) + "pay/get_payment_type/v2";
    }

    public static String getBankListUrl() {
        return DomainTransformer.transform(PayConstants.API_ROOT) + "pay/get_bank_list/v1";
    }

    public static String getPayUrl() {
        return DomainTransformer.transform(PayConstants.API_ROOT) + "pay/redirect_to_payment/v1";
    }

    public static String getPayDirectUrl() {
        return DomainTransformer.transform(PayConstants.API_ROOT) + "pay/direct_payment/v1";
    }

}
