package com.synerel.sdk.pay.otherpay.alipay;

import android.text.TextUtils;

/**
 * 支付宝SDK返回的结果串，形如 resultStatus={9000};memo={...};result={...}
 */
public class AlipayResult {

    /**
     * 9000 支付成功
     */
    public static final String STATUS_SUCCESS = "9000";
    /**
     * 6001 用户中途取消
     */
    public static final String STATUS_CANCELED = "6001";

    private String resultStatus;
    private String memo;

    public AlipayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("memo")) {
                memo = getValue(item, "memo");
            }
        }
    }

    private static String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return null;
        }
        return content.substring(start + prefix.length(), end);
    }

    public boolean isSuccess() {
        return STATUS_SUCCESS.equals(resultStatus);
    }

    public boolean isCanceled() {
        return STATUS_CANCELED.equals(resultStatus);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * 结果说明，即支付宝返回的memo
     */
    public String getResultStatusMsg() {
        return memo;
    }
}
