/*
 * Sends API outcomes to overridable hooks. onResponse treats the result as a BaseResult: null
 * leads to onFailed with code 90101, code 200 leads to onSuccess, and any other code leads to
 * onFailed with the request status. onNetWorkError gives the network handler the first chance to
 * handle the error. The message transformer is static, so it is shared by every instance.
 */
package com.synerel.sdk.api;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.Map;

/**
 * VIP SDK中专用的回调函数类
 * 
 * 
 */
public class VipAPICallback implements IVipAPICallback, IVipAQueryCallback {

    public interface ICustomMessageTransformer {
        /**
         * 这个方法主要用于接口在返回错误信息后，进行其他的提示
         * @param status
         */
        void TransformErrorMessage(VipAPIStatus status);
    }

    /**
     * One transformer serves the whole process, and each call to the setter replaces the previous
     * one.
     */
    private static ICustomMessageTransformer sCustomMessageTransformer;

    public static void setsCustomMessageTransformer(
            ICustomMessageTransformer sCustomMessageTransformer) {
        VipAPICallback.sCustomMessageTransformer = sCustomMessageTransformer;
    }

    public interface NetWorkErrorHandler {
        /**
         * @return true if handled
         */
        boolean handleNetWorkError();
    }

    protected NetWorkErrorHandler mNetworkHandler;

    public VipAPICallback() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * 设置具体的网络错误处理类
     */
    public VipAPICallback(NetWorkErrorHandler netWorkErrorHanlder) {
        mNetworkHandler = netWorkErrorHanlder;
    }

    public NetWorkErrorHandler getNetworkHandler() {
        return mNetworkHandler;
    }

    @Override
    public void onNetWorkError(VipAPIStatus status) {
        // A handler that returns true takes over the error completely, and onFailed runs only when
        // there is no handler or the handler returns false.
        if (mNetworkHandler == null || !mNetworkHandler.handleNetWorkError()) {
            onFailed(status);
        }
    }

    @Override
    public void onResponse(VipAPIStatus status, Object result) {
        // The result must be a BaseResult or null, because any other type throws
        // ClassCastException here.
        BaseResult<Object> baseResult = (BaseResult<Object>) result;

        if (baseResult == null) {
            onNoResult();
        } else if (ManagerConfig.isAPISuccessCode(baseResult.code)) {
            onSuccess(result);
        } else {
            // Receives the request status rather than the body's code, even when the failure comes
            // from the body.
            onFailed(status);
        }
    }

    @Override
    public void onSuccess(Object result) {
    }

    /**
     * Does nothing when no transformer has been set.
     */
    public void customErrorMessage(VipAPIStatus status) {
        if (VipAPICallback.sCustomMessageTransformer != null) {
            VipAPICallback.sCustomMessageTransformer.TransformErrorMessage(status);
        }

    }

    @Override
    public void onFailed(VipAPIStatus status) {

    }

    public void onNoResult() {
        onFailed(new VipAPIStatus(ServerError.SERVER_ERROR_EMPTY_RESPONSE,
                "Empty response"));
    }

    public void setNetworkHandler(NetWorkErrorHandler newWorkErrorHandler) {
        mNetworkHandler = newWorkErrorHandler;
    }

    /**
     * Calls the static check through the config instance, so the answer matches
     * ManagerConfig.isAPISuccessCode: true only for 200.
     */
    public boolean isAPISuccessCode(int statusCode) {
        return AQueryCallbackUtil.getConfig().isAPISuccessCode(statusCode);
    }

    /**
     * init header map place holder
     */
    public Map<String, String> initHeader() {
        // Returns null unless a subclass overrides it.
        return null;
    }

}
