package com.synerel.sdk.pay.model.entity;

/**
 * 微信支付参数缓存bean：orders为待支付订单号，其余为服务端下发的调起参数，status为"-1"表示获取失败
 */
public class WeixinPayParamsCacheBean {

    public String orders;

    public String status;
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String packageValue;
    public String sign;

    private static final WeixinPayParamsCacheBean sInstance = new WeixinPayParamsCacheBean();

    private WeixinPayParamsCacheBean() {
    }

    public static WeixinPayParamsCacheBean getInstance() {
        return sInstance;
    }
}
