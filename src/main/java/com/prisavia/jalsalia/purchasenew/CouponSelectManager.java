/*
 * Loads the coupons usable for a supplier and tax list and turns them into a flat list of typed
 * VaryData rows for the view. loadData starts an inherited background request, and onConnection
 * calls CouponService with the three strings. onProcessData passes the result to dealResponse,
 * which rebuilds mDatas and calls the ISelectCouponCallback's success, empty or error method.
 * mDatas is one list reused across loads, and that same instance is handed to onLoadSuccess.
 */
package com.prisavia.jalsalia.purchasenew;

import android.support.annotation.NonNull;

import bolts.Task;

import com.jalsalia.sdk.middleware.model.Coupon;
import com.jalsalia.sdk.middleware.service.CouponService;
import com.jalsalia.sdk.rest.RestList;

import java.util.ArrayList;
import java.util.List;

public class CouponSelectManager extends Manager {
    ISelectCouponCallback mViewCallback;
    List<VaryData> mDatas = new ArrayList<>();

    Task.TaskCompletionSource mRequestTask;

    protected boolean doing = false;

    public CouponSelectManager(@NonNull ISelectCouponCallback callback) {
        this.mViewCallback = callback;
    }

    protected void loadData(@NonNull String supplierId, @NonNull String taxList, @NonNull String authCode) {
        // A new load while one is running cancels the earlier task, so only the latest response is
        // delivered.
        if (doing && mRequestTask != null) {
            cancelTask(mRequestTask);
        }
        doing = true;
        mRequestTask = asyncTask(0, supplierId, taxList, authCode);
    }

    @Override
    public Object onConnection(int type, Object... p) throws Exception {
        // Positions match the argument order given to asyncTask in loadData.
        String supplierId = (String) p[0];
        String taxList = (String) p[1];
        String authCode = (String) p[2];
        return CouponService.getCouponUsableList(mViewCallback.getContext(), supplierId, taxList, authCode);
    }

    @Override
    public void onProcessData(int type, Object result, Object... p) throws Exception {
        dealResponse(result);
        doing = false;
    }

    protected void dealResponse(Object result) {
        if (result != null) {
            RestList<Coupon> couponList = (RestList<Coupon>) result;
            // A 200 with null or empty data is reported as empty rather than error; any other
            // code, or a null result, is an error.
            if (couponList.code == 200) {
                if (couponList.data != null && couponList.data.size() > 0) {
                    rebuildData(couponList.data);
                    callSuccess(mDatas);
                } else {
                    callEmpty();
                }
            } else {
                callError();
            }
        } else {
            callError();
        }
    }

    @Override
    public void onException(int type, Exception exception, Object... p) {
        callError();
        doing = false;
    }

    /**
     * Rebuilds mDatas from scratch. It adds VaryData(2, 1) when any usable coupon has field 5 or
     * 3, then those field-5 coupons, then the field-3 coupons. Next come VaryData(1, 1) and all
     * unusable coupons, then VaryData(4, 1) when any coupon was kept, and VaryData(3, 1) in every
     * case. Null entries and usable coupons with other field values are dropped. For usable A
     * (field 5), B (field 3), C (field 1) and unusable D the result is (2,1), A, B, (1,1), D,
     * (4,1), (3,1).
     */
    protected void rebuildData(@NonNull List<Coupon> list) {
        mDatas.clear();
        // check all enable not enable
        List<Coupon> enableList = new ArrayList<>();
        List<Coupon> disableList = new ArrayList<>();

        for (Coupon coupon : list) {
            if (coupon != null && coupon.isUsable()) {
                enableList.add(coupon);
            } else if (coupon != null && !coupon.isUsable()) {
                disableList.add(coupon);
            }
        }

        if (enableList.size() > 0) {
            List<Coupon> shan = new ArrayList<>();
            List<Coupon> brand = new ArrayList<>();
            for (Coupon coupon : enableList) {
                if (coupon.getCouponField() == 5) {
                    shan.add(coupon);
                } else if (coupon.getCouponField() == 3) {
                    brand.add(coupon);
                }
            }

            if (shan.size() > 0 || brand.size() > 0) {
                VaryData topMst = new VaryData(2, 1);
                mDatas.add(topMst);
            }

            if (shan.size() > 0) {
                for (Coupon coupon : shan) {
                    VaryData coupon_mst = new VaryData(0, coupon);
                    mDatas.add(coupon_mst);
                }
            }
            if (brand.size() > 0) {
                for (Coupon coupon : brand) {
                    VaryData coupon_mst = new VaryData(0, coupon);
                    mDatas.add(coupon_mst);
                }
            }
        }

        if (disableList.size() > 0) {
            VaryData cannotMst = new VaryData(1, 1);
            mDatas.add(cannotMst);
            for (Coupon coupon : disableList) {
                VaryData coupon_mst = new VaryData(0, coupon);
                mDatas.add(coupon_mst);
            }
        }
        if (enableList.size() > 0 || disableList.size() > 0) {
            VaryData complete = new VaryData(4, 1);
            mDatas.add(complete);
        }
        // Added even when no coupon survives the filtering, so the list is never empty after a
        // rebuild.
        VaryData itemDataEmpty = new VaryData(3, 1);
        mDatas.add(itemDataEmpty);
    }

    /**
     * callSuccess, callError and callEmpty each skip the call when mViewCallback is null.
     */
    protected void callSuccess(List<VaryData> dataList) {
        if (mViewCallback != null) {
            mViewCallback.onLoadSuccess(dataList);
        }
    }

    protected void callError() {
        if (mViewCallback != null) {
            mViewCallback.onLoadError();
        }
    }

    protected void callEmpty() {
        if (mViewCallback != null) {
            mViewCallback.onLoadEmpty();
        }
    }

    public void release() {
        if (mRequestTask != null) {
            cancelTask(mRequestTask);
        }
        // Clearing mDatas also empties the list previously passed to onLoadSuccess, since it is
        // the same object.
        mDatas.clear();
    }
}
