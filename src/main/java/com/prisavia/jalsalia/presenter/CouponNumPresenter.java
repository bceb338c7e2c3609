/*
 * Keeps a coupon count that clear and requestItemNums both reset to zero, with requestItemNums
 * also checking the saved login state first; getCouponNum only reads the stored value.
 */
package com.prisavia.jalsalia.presenter;

import android.content.Context;

import com.prisavia.jalsalia.util.PreferencesUtils;

public class CouponNumPresenter {

    Context context;

    private int couponNum;

    public CouponNumPresenter(Context context) {
        this.context = context;
    }

    /**
     * 请求数量
     */
    public void requestItemNums() {
        clear();
        if (PreferencesUtils.isLogin(context)) {
            couponNum = 0;
        }
    }

    public void clear() {
        couponNum = 0;
    }

    /**
     * 礼券数量
     *
     * @return int
     */
    public int getCouponNum() {
        return couponNum;
    }

}
