/*
 * Chooses and runs a third-party payment (WeChat, Alipay or bank card) and delivers its result to
 * an ExecutePayCallback on the main thread. enterOtherPay builds a subclass from the selected pay
 * type, stores it in a static slot as the current payment, then calls execute at once unless
 * startWaitingActivity reports it is waiting. Subclasses report through dispatchSuccess,
 * dispatchCanceled or dispatchOnFailed, which set the dispatched flag, notify the bound UI
 * callback, clear the static slot and post the outcome to the main-thread handler.
 */
package com.synerel.sdk.pay.otherpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.pay.control.ExecutePayCallback;
import com.synerel.sdk.pay.model.entity.ExecutePayModel;
import com.synerel.sdk.pay.model.entity.PayTypeSelectModel;
import com.synerel.sdk.pay.otherpay.alipay.AlipayAppExecutor;
import com.synerel.sdk.pay.otherpay.alipay.AlipaySDKExecutor;
import com.synerel.sdk.pay.otherpay.bankcard.BankCardExecutor;
import com.synerel.sdk.pay.otherpay.wxpay.WeixinPayExecutor;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class OtherPayExecutor {

    /**
     * Static, so only one payment is current at a time; a new enterOtherPay replaces it and any
     * dispatch sets it back to null.
     */
    private static OtherPayExecutor sOtherPayExecutor;//当前正在执行的支付

    public static void enterOtherPay(Context context, PayTypeSelectModel selectModel, ExecutePayModel executePayModel, ExecutePayCallback executePayCallback) {
        OtherPayExecutor executor = null;
        // Types other than 1, 4, 5, 7, 9 and 10 leave executor null, so the slot is cleared and no
        // payment starts.
        switch (selectModel.selectPayType) {
            case 1: //微信 app
                executor = new WeixinPayExecutor(context, selectModel, executePayModel, executePayCallback);
                break;
            case 4: // 支付宝 app
                executor = new AlipayAppExecutor(context, selectModel, executePayModel, executePayCallback);
                break;
            case 5: // 支付宝 sdk
                executor = new AlipaySDKExecutor(context, selectModel, executePayModel, executePayCallback);
                break;
            case 7:
            case 9:
            case 10: //银行卡支付
                executor = new BankCardExecutor(context, selectModel, executePayModel, executePayCallback);
                break;
        }

        enterOtherPay(executor);
    }

    public static void enterOtherPay(OtherPayExecutor otherPayExecutor) {
        sOtherPayExecutor = otherPayExecutor;
        if (sOtherPayExecutor != null) {
            boolean isNeedWait = sOtherPayExecutor.startWaitingActivity();
            if (!isNeedWait) { //如果不需要等待 说明是直接进行支付的 那么就立刻处理支付
                sOtherPayExecutor.execute();
            }
        }
    }

    /**
     * Returns null once a result has been dispatched, or when the last enterOtherPay got an
     * unknown type.
     */
    public static OtherPayExecutor getCurrentOtherPayExecutor() {
        return sOtherPayExecutor;
    }

    ////////////////////////////////////////////////////////

    protected final int MSG_FAILED = 0, MSG_SUCCESS = 1, MSG_CANCEL = 2;

    public Context mContext;

    protected PayTypeSelectModel mSelectModel;
    protected ExecutePayModel mExecutePayParam;
    protected ExecutePayCallback mExecutePayCallback;

    /**
     * Runs callbacks on the main looper whatever thread dispatched. MSG_FAILED falls into default,
     * as would any unknown code; arg1 above zero becomes the boolean flag and obj carries the
     * failure's VipAPIStatus.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default: //支付失败
                    if (mExecutePayCallback != null) {
                        mExecutePayCallback.onPayFailed((VipAPIStatus) msg.obj, msg.arg1 > 0 ? true : false);
                    }
                    break;
                case MSG_SUCCESS: //成功
                    if (mExecutePayCallback != null) {
                        mExecutePayCallback.onPaySuccess();
                    }
                    break;
                case MSG_CANCEL: //取消
                    if (mExecutePayCallback != null) {
                        mExecutePayCallback.onUserCanceled(msg.arg1 > 0 ? true : false);
                    }
                    // Logs the cancel as a pay_failure page event with a fixed user-cancel reason;
                    // only the cancel branch records statistics here.
                    cpPayFail(msg.what,null);
                    break;
            }
        }
    };

    protected OtherPayExecutor(Context context, PayTypeSelectModel mSelectModel, ExecutePayModel executePayParam, ExecutePayCallback executePayCallback) {
        this.mContext = context;
        this.mSelectModel = mSelectModel;
        this.mExecutePayParam = executePayParam;
        this.mExecutePayCallback = executePayCallback;
    }


    //是否需要等待activity回调：需要等待则返回true，由调用方稍后触发execute；直接在execute处理则返回false
    public boolean startWaitingActivity() {
        return false;
    }

    public abstract void execute();


    ///////////////////////////////////////////////////

    //UI回调，在分发支付结果前通知UI
    protected CallbackForUI mCallbackForUI;

    public void bindCallbackForUI(CallbackForUI callbackForUI) {
        mCallbackForUI = callbackForUI;
    }

    /////////////////////////////////////////////////////

    protected AtomicBoolean mDispatched = new AtomicBoolean(false);

    /**
     * Set before the result is posted, not when the callback runs, so it is already true during
     * the 100 ms delay.
     */
    public boolean isDispatched() {
        return mDispatched.get();
    }

    /**
     * Gives the caller a result in every case: if no outcome has been dispatched yet, reports the
     * common failure with error false; otherwise does nothing.
     */
    public void dispatchForClosedCycle() {
        if (!isDispatched()) {
            dispatchOnFailedCommon(false);
        }
    }

    /**
     * The UI callback fires immediately and only once, since it is cleared right after, and
     * clearing the static slot drops this executor from getCurrentOtherPayExecutor; the pay
     * callback follows at least 100 ms later on the main thread.
     */
    protected void _dispatchMessage(Message message) {
        if (mCallbackForUI != null) {
            mCallbackForUI.onPayExecutorCallback();
        }

        mCallbackForUI = null;
        sOtherPayExecutor = null;

        mHandler.sendMessageDelayed(message, 100);
    }

    public void dispatchSuccess() {
        mDispatched.set(true);
        _dispatchMessage(Message.obtain(mHandler, MSG_SUCCESS));
    }


    public void dispatchCanceled(boolean isActive) {
        mDispatched.set(true);
        _dispatchMessage(Message.obtain(mHandler, MSG_CANCEL, isActive ? 1 : 0, 0));
    }


    public void dispatchOnFailedCommon(boolean error) {
        dispatchOnFailed(-1, mContext.getString(R.string.pay_pay_fail_common_msg), error);
    }

    public void dispatchOnFailed(int code, String msg, boolean error) {
        dispatchOnFailed(new VipAPIStatus(code, msg), error);
    }

    public void dispatchOnFailed(VipAPIStatus apiStatus, boolean error) {
        mDispatched.set(true);
        // error travels as arg1 (1 or 0) and the status as obj, which the handler's default branch
        // unpacks.
        _dispatchMessage(Message.obtain(mHandler, MSG_FAILED, error ? 1 : 0, 0, apiStatus));
    }

    /**
     * Records a pay_failure statistics page for MSG_FAILED or MSG_CANCEL; other codes record
     * nothing. Any Throwable from the statistics calls is swallowed so reporting cannot break the
     * payment flow.
     */
    public void cpPayFail(int msgWhat, Object errorObj) {
        switch (msgWhat) {
            case MSG_FAILED: //支付失败
                try {
                    CpPage cpPage = new CpPage(CpConfig.page_prefix + "pay_failure");
                    if (errorObj != null) {
                        // The outer toJson quotes and escapes the prefix plus the inner JSON, so
                        // the reason value stays one valid JSON string.
                        String json = "{\"pay_failure_reason\":"+new Gson().toJson("第三方支付失败"+new Gson().toJson(errorObj))+"}";
                        CpPage.property(cpPage, json);
                    } else {
                        String json = "{\"pay_failure_reason\":\"第三方支付失败\"}";
                        CpPage.property(cpPage, json);
                    }
                    CpPage.enter(cpPage);
                } catch (Throwable e) {

                }
                break;

            case MSG_CANCEL: //取消
                try {
                    CpPage cpPage = new CpPage(CpConfig.page_prefix + "pay_failure");
                    String json = "{\"pay_failure_reason\":\"第三方支付用户取消支付\"}";
                    CpPage.property(cpPage, json);
                    CpPage.enter(cpPage);
                } catch (Throwable e) {

                }
                break;
        }
    }


}
