/*
 * Wraps the payment HTTP calls made through AQueryCallbackUtil: fetching the supported pay types,
 * fetching the bank list, and creating WeChat and Alipay payments. Pay-type results are turned
 * into a PayTypeSupportModel before they reach the caller, while bank-list results go straight to
 * the caller's callback. The two payment calls pass each result or failure to the caller first.
 * They then trace it through CpPay.trig, send an API log for a missing or rejected response, and
 * record a pay_failure page event through CpPage, ignoring any error from that logging. Both set
 * the shared static AQueryCallbackUtil.skipSmartRoute to true for their request.
 */
package com.synerel.sdk.pay.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.pay.manager.api.PayApi;
import com.synerel.sdk.pay.model.entity.PayTypeSupportModel;
import com.synerel.sdk.pay.model.request.GetBankListRequest;
import com.synerel.sdk.pay.model.request.GetPayTypeRequest;
import com.synerel.sdk.pay.model.request.PayRequest;
import com.synerel.sdk.pay.model.response.AlipayResponse;
import com.synerel.sdk.pay.model.response.GetBankListResponse;
import com.synerel.sdk.pay.model.response.GetPayTypeResponse;
import com.synerel.sdk.pay.model.response.WeixinPayResponse;
import com.synerel.sdk.pay.otherpay.alipay.AlipayUtil;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.CpPay;
import com.synerel.sdk.statistics.config.CpConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

public class PayManager {

    public PayManager() {
        // This is the same PREVENT_VERIFY check used in the anonymous callbacks below: it only
        // prints HackLoger's class when the flag is true.
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * 获取支付控制列表
     *
     * @param callback
     */
    public void getPayTypes(final GetPayTypeRequest request, final VipAPICallback callback) {
        // The object delivered to onSuccess is cast to GetPayTypeResponse.Result in
        // onGetPayTypesSuccess, which ends by calling callback.onSuccess whether or not that
        // object could be read; only onFailed reaches the caller as a failure.
        AQueryCallbackUtil.get(PayApi.getPayTypeUrl(), request, GetPayTypeResponse.class, new VipAPICallback() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onSuccess(Object object) {
                onGetPayTypesSuccess(request, callback, object);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);
            }
        });
    }

    /**
     * Protected, so subclasses can change how the server list maps to PayTypeSupportModel. With a
     * null object the caller still gets a model, but payTypes stays unassigned and every flag
     * keeps its default. Any error while reading the result (wrong type, null list, a Payment with
     * null payType) is logged, and the caller still gets the model as built up to that point.
     */
    protected void onGetPayTypesSuccess(final GetPayTypeRequest request, final VipAPICallback callback, Object object) {

        PayTypeSupportModel model = new PayTypeSupportModel();
        if (object != null) {
            try {
                GetPayTypeResponse.Result result = (GetPayTypeResponse.Result) object;

                // The map is created only after the cast succeeds. A result of the wrong type
                // therefore leaves payTypes unassigned, while a null list leaves it as an empty
                // map.
                model.payTypes = new HashMap<>();
                List<GetPayTypeResponse.Payment> payTypes = result.payTypes;
                int length = payTypes.size();
                for (int i = 0; i < length; i++) {
                    // Each payType maps to its payName. A repeated payType keeps the later
                    // payName, and its flag is simply set again.
                    GetPayTypeResponse.Payment payment = payTypes.get(i);
                    // 添加其他支付方式
                    model.payTypes.put(payment.payType, payment.payName);

                    // Only these five codes set a flag; any other code is still put in payTypes
                    // but changes no flag. Example: a list with "33" and "8", where the "8"
                    // Payment reports isCODPos(), sets isAliPayEnable, isCODEnable and
                    // isCODPosEnable and leaves the rest at their defaults.
                    if (payment.payType.equals("33")) {
                        model.isAliPayEnable = true;
                    } else if (payment.payType.equals("108")) {
                        model.isAliPaySDKEnable = true;
                    } else if (payment.payType.equals("137")) {
                        model.isWeiXinEnable = true;
                    } else if (payment.payType.equals("-2")) {
                        model.isCardEnable = true;
                    } else if (payment.payType.equals("8")) {
                        // The cash-on-delivery sub-modes are checked only under code "8". A
                        // Payment that reports both isCODPos and isCODCash turns on both flags.
                        model.isCODEnable = true;
                        if (payment.isCODPos()) {
                            model.isCODPosEnable = true;

                        }
                        if (payment.isCODCash()) {
                            model.isCODCashEnable = true;
                        }
                    }
                }

            } catch (Exception e) {
                // An exception ends the loop at the failing Payment, so entries after it are
                // neither mapped nor flagged. The partial model is still delivered below.
                e.printStackTrace();
            }
        }
        callback.onSuccess(model);
    }

    /**
     * 获取银行列表
     *
     * @param request
     * @param callBack
     */
    public void getBankList(final GetBankListRequest request, final VipAPICallback callBack) {
        // There is no post-processing: the caller's callback receives whatever
        // AQueryCallbackUtil.get delivers for GetBankListResponse.
        AQueryCallbackUtil.get(PayApi.getBankListUrl(), request, GetBankListResponse.class, callBack);
    }


    /**
     * 微信支付请求接口
     *
     * @param request
     * @param callback
     */
    public void weixinPay(final PayRequest request, final VipAPICallback callback) {
        // skipSmartRoute is a static flag on AQueryCallbackUtil. It is saved here, forced to true
        // for this request, and put back at the end of the method.
        boolean originSkipSmartRoute = AQueryCallbackUtil.skipSmartRoute;
        AQueryCallbackUtil.skipSmartRoute = true;
        AQueryCallbackUtil.commonGet(PayApi.getPayUrl(), request, WeixinPayResponse.class, new VipAPICallback() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onSuccess(Object object) {
                //统计output数据异常的情况
                callback.onSuccess(object);

                // This runs after the caller has been notified, so nothing here changes what the
                // caller sees. Any Throwable from the logging is printed and dropped, and it also
                // skips the trace below.
                try {
                    // An API log is sent when there is no response, no status, or a status of
                    // "-1". For example, a response with status "0" gets no API log and is only
                    // traced below.
                    if (object == null || ((WeixinPayResponse) object).status == null || ((WeixinPayResponse) object).status.equals("-1")) {
                        VipAPIStatus apiStatus = new VipAPIStatus(-1, "weixin pay failed");
                        apiStatus.url(PayApi.getPayUrl());
                        JSONObject requestInfo = new JSONObject();
                        Gson gson = new Gson();
                        // The request is serialized with Gson under "param", so the log carries
                        // the request that produced the response.
                        String paramJson = gson.toJson(request);
                        requestInfo.put("param", paramJson);
                        apiStatus.requestInfo(requestInfo);
                        AQueryCallbackUtil.sendApiLog(apiStatus);
                    }

                    if (object != null) {
                        Gson gson = new Gson();
                        // Every non-null response, accepted or not, is traced in full as JSON.
                        String json = gson.toJson(object).toString();
                        CpPay.trig("weixinPay data = " + json);
                    } else {
                        CpPay.trig("weixinPay data = null");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // A null response also records a pay_failure page event, and errors from the event
                // calls are ignored.
                if (object == null) {
                    try {
                        CpPage cpPage = new CpPage(CpConfig.page_prefix + "pay_failure");
                        CpPage.property(cpPage, "{\"pay_failure_reason\":\"微信支付请求中间层接口返回数据为空\"}");
                        CpPage.enter(cpPage);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);

                // The trace and the page event each have their own try, so a failure in one does
                // not skip the other.
                try {
                    if (status != null) {
                        Gson gson = new Gson();
                        String json = gson.toJson(status).toString();
                        CpPay.trig("weixinPay status = " + json);
                    } else {
                        CpPay.trig("weixinPay status = null");
                    }
                } catch (Throwable e) {
                }

                try {
                    CpPage cpPage = new CpPage(CpConfig.page_prefix + "pay_failure");
                    // When the status message is empty, the whole status serialized by Gson
                    // becomes the reason. A null status, or one with a message, gets the fixed
                    // text instead.
                    if (status != null && TextUtils.isEmpty(status.getMessage())) {
                        Gson gson = new Gson();
                        String json = gson.toJson(status).toString();
                        JSONObject reason = new JSONObject();
                        reason.put("pay_failure_reason", json);
                        CpPage.property(cpPage, reason.toString());
                    } else {
                        CpPage.property(cpPage, "{\"pay_failure_reason\":\"微信支付请求中间层接口返回失败\"}");
                    }
                    CpPage.enter(cpPage);
                } catch (Throwable e) {
                }
            }

            @Override
            public void onNetWorkError(VipAPIStatus status) {
                // Only the inherited handling and a page event run here; this method does not call
                // the caller's callback itself.
                super.onNetWorkError(status);
                try {
                    CpPage cpPage = new CpPage(CpConfig.page_prefix + "pay_failure");
                    CpPage.property(cpPage, "{\"pay_failure_reason\":\"微信支付请求中间层接口网络出现错误\"}");
                    CpPage.enter(cpPage);
                } catch (Throwable e) {
                }
            }
        });
        // The flag is restored as soon as commonGet returns, not when a callback fires.
        AQueryCallbackUtil.skipSmartRoute = originSkipSmartRoute;
    }


    /**
     * 支付宝支付请求接口
     *
     * @param request
     * @param callback
     */
    public void aliPay(final PayRequest request, final VipAPICallback callback) {
        // This uses the same save, force and restore of the shared skipSmartRoute flag as
        // weixinPay.
        boolean originSkipSmartRoute = AQueryCallbackUtil.skipSmartRoute;
        AQueryCallbackUtil.skipSmartRoute = true;

        AQueryCallbackUtil.commonGet(PayApi.getPayUrl(), request, AlipayResponse.class, new VipAPICallback() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onSuccess(Object object) {
                //统计output数据异常的情况
                callback.onSuccess(object);

                try {
                    // Here the failure test is AlipayUtil.checkAlipayConfigInfo rather than a
                    // status value. A non-null response that it rejects is API-logged just like a
                    // null one, even though the caller has already received it as a success.
                    if (object == null || !AlipayUtil.checkAlipayConfigInfo((AlipayResponse) object)) {
                        VipAPIStatus apiStatus = new VipAPIStatus(-1, "alipay failed");
                        apiStatus.url(PayApi.getPayUrl());
                        JSONObject requestInfo = new JSONObject();
                        Gson gson = new Gson();
                        String paramJson = gson.toJson(request);
                        requestInfo.put("param", paramJson);
                        apiStatus.requestInfo(requestInfo);
                        AQueryCallbackUtil.sendApiLog(apiStatus);
                    }

                    if (object != null) {
                        Gson gson = new Gson();
                        String json = gson.toJson(object).toString();
                        CpPay.trig("alipay data = " + json);
                    } else {
                        CpPay.trig("alipay data = null");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                if (object == null) {
                    try {
                        CpPage cpPage = new CpPage(CpConfig.page_prefix + "pay_failure");
                        CpPage.property(cpPage, "{\"pay_failure_reason\":\"阿里支付请求中间层接口返回数据为空\"}");
                        CpPage.enter(cpPage);
                    } catch (Throwable e) {
                    }
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callback.onFailed(status);

                // The trace and the page event are guarded separately, as in weixinPay.
                try {
                    if (status != null) {
                        Gson gson = new Gson();
                        String json = gson.toJson(status).toString();
                        CpPay.trig("alipay status = " + json);
                    } else {
                        CpPay.trig("alipay status = null");
                    }
                } catch (Throwable e) {
                }

                try {
                    CpPage cpPage = new CpPage(CpConfig.page_prefix + "pay_failure");
                    // The same rule as weixinPay applies: only an empty message puts the
                    // serialized status into the reason.
                    if (status != null && TextUtils.isEmpty(status.getMessage())) {
                        Gson gson = new Gson();
                        String json = gson.toJson(status).toString();
                        JSONObject reason = new JSONObject();
                        reason.put("pay_failure_reason", json);
                        CpPage.property(cpPage, reason.toString());
                    } else {
                        CpPage.property(cpPage, "{\"pay_failure_reason\":\"阿里支付请求中间层接口返回失败\"}");
                    }
                    CpPage.enter(cpPage);
                } catch (Throwable e) {
                }
            }

            @Override
            public void onNetWorkError(VipAPIStatus status) {
                // As in weixinPay, the caller's callback is not called from here.
                super.onNetWorkError(status);
                try {
                    CpPage cpPage = new CpPage(CpConfig.page_prefix + "pay_failure");
                    CpPage.property(cpPage, "{\"pay_failure_reason\":\"阿里支付中间层请求redirect_to_payment接口网络出现错误\"}");
                    CpPage.enter(cpPage);
                } catch (Throwable e) {
                }
            }
        });
        // Puts back whatever value skipSmartRoute held when aliPay was entered.
        AQueryCallbackUtil.skipSmartRoute = originSkipSmartRoute;
    }

}
