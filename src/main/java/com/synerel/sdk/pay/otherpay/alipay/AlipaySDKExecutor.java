/*
 * Pays through the Alipay Android SDK: executeAlipay runs PayTask.pay on a new thread, and the raw
 * result or exception comes back to a main-thread handler that maps it to success, cancel or
 * failure.
 */
package com.synerel.sdk.pay.otherpay.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.pay.control.ExecutePayCallback;
import com.synerel.sdk.pay.model.entity.ExecutePayModel;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.model.response.AlipayResponse;

/**
 * 使用支付宝Android SDK 进行支付
 *
 */
public class AlipaySDKExecutor extends AlipayExecutor {
    /**
     * This field hides the inherited mHandler, so it only receives raw SDK results; the dispatch
     * methods it calls still post the final outcome through the base class handler.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // what -1 marks an exception in the pay thread and gives the common failure; otherwise
            // obj is the SDK result string.
            if (msg.what < 0) {
                dispatchOnFailedCommon(true);
            } else {
                AlipayResult alipayResult = new AlipayResult((String) msg.obj);
                if (alipayResult.isSuccess()) {
                    dispatchSuccess();
                } else if (alipayResult.isCanceled()) {
                    dispatchCanceled(true);
                } else {
                    // A result status that does not parse as an integer is reported as -1; this
                    // branch also records the failure for statistics, which the base handler does
                    // not do for failures.
                    dispatchOnFailed(NumberUtils.getInt(alipayResult.getResultStatus(), -1), alipayResult.getResultStatusMsg(), true);
                    //-----------------------支付失败统计
                    cpPayFail(MSG_FAILED,new VipAPIStatus(NumberUtils.getInt(alipayResult.getResultStatus(), -1), alipayResult.getResultStatusMsg()));
                }
            }
        }
    };

    public AlipaySDKExecutor(Context context, PayTypeSelectModel selectModel, ExecutePayModel executePayModel, ExecutePayCallback executePayCallback) {
        super(context, selectModel, executePayModel, executePayCallback);
    }

    @Override
    protected void executeAlipay(final AlipayResponse response) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // mContext must be an Activity; otherwise the cast throws and the catch
                    // reports what -1.
                    PayTask payTask = new PayTask((Activity) mContext);
                    String orderInfo = AlipayUtil.getAlipaySdkOrderInfo(response);
                    String result = payTask.pay(orderInfo, true);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } catch (Throwable e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = -1;
                    msg.obj = e;
                    mHandler.sendMessage(msg);
                }
            }
        };

        // PayTask.pay blocks until Alipay returns, so it runs off the main thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
