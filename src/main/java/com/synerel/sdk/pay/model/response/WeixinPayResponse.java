package com.synerel.sdk.pay.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付下单的返回：status为"-1"时失败，否则content带调起微信支付的参数
 */
public class WeixinPayResponse extends BaseResponse {

    public String status;

    public Content content;

    public static class Content {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        @SerializedName("package")
        public String packageValue;
        public String sign;
    }
}
