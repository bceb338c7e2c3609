/*
 * Activates a coupon for an auth code through CouponService and reports the outcome to an
 * IActiveCouponCallback. active starts an inherited background request, and onConnection reads its
 * arguments back. onProcessData or onException then calls the callback's success, error or
 * network-error method. The doing flag and mRequestTask let a new active call cancel a request
 * still in flight, and release cancels the request and drops the callback.
 */
package com.prisavia.jalsalia.purchasenew;

import android.support.annotation.NonNull;

import bolts.Task;

import com.jalsalia.sdk.middleware.model.CouponActivation;
import com.jalsalia.sdk.middleware.service.CouponService;
import com.jalsalia.sdk.rest.RestResult;

public class CouponActiveManager extends Manager {
    IActiveCouponCallback mActiveCouponCallback;

    Task.TaskCompletionSource mRequestTask;
    boolean doing = false;
    public CouponActiveManager(@NonNull IActiveCouponCallback callback) {
        this.mActiveCouponCallback = callback;
    }

    public void active(@NonNull String param, @NonNull String authCode) {
        // A second activation while one is running cancels the earlier task first, so mRequestTask
        // holds only the newest request.
        if (doing && mRequestTask != null) {
            cancelTask(mRequestTask);
        }
        doing = true;
        mRequestTask = asyncTask(0, param, authCode);
    }

    @Override
    public Object onConnection(int type, Object... p) throws Exception {
        // p[0] and p[1] are the param and authCode passed to asyncTask in active, in that order,
        // so the two call sites must keep the same argument order.
        return CouponService.activeCoupon(mActiveCouponCallback.getContext(), (String) p[0], (String) p[1]);
    }

    @Override
    public void onProcessData(int type, Object result, Object... p) throws Exception {
        if (result != null) {
            RestResult<CouponActivation> couponList = (RestResult<CouponActivation>) result;
            // Success needs both code 200 and non-null data; a 200 with null data goes to
            // onActiveError with the response code and message.
            if (couponList.code == 200 && couponList.data != null) {
                mActiveCouponCallback.onActiveSuccess(couponList.data);
            } else {
                mActiveCouponCallback.onActiveError(couponList.code, couponList.msg);
            }
        } else {
            // A null result gets the same fixed message as a thrown exception.
            mActiveCouponCallback.onNetworkError("网络繁忙，请稍后重试");
        }
        doing = false;
    }

    @Override
    public void onException(int type, Exception exception, Object... p) {
        mActiveCouponCallback.onNetworkError("网络繁忙，请稍后重试");
        doing = false;
    }

    public void release() {
        if (mRequestTask != null) {
            cancelTask(mRequestTask);
        }
        if (mActiveCouponCallback != null) {
            mActiveCouponCallback = null;
        }
    }
}
