/*
 * Backs the promotion checks of the SDK's VipPMSController with the coupon controller's
 * usable-coupon lookup. checkUsablePMS reports the success flag and the coupon list, and
 * checkUsablePMSCount wraps the list in UsablePMSInfo. checkMayFilterCurrentUsed runs only when
 * the current selection is a coupon. It compares the selected coupons in mCouponItemList with the
 * ones still usable and quietly cancels those that are no longer usable. The filter callback is
 * then called twice: first with whether anything was cancelled and the affected type, then with
 * the usable info.
 */
package com.prisavia.jalsalia.ui.control;

import android.content.Context;

import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.control.VipPMSController;
import com.synerel.sdk.vippms.control.callback.CheckFilterPMSCallback;
import com.synerel.sdk.vippms.control.callback.CheckUsableCouponCallback;
import com.synerel.sdk.vippms.control.callback.CheckUsablePMSCallback;
import com.synerel.sdk.vippms.control.callback.CheckUsablePMSCountCallback;
import com.synerel.sdk.vippms.control.callback.UsableCouponParam;
import com.synerel.sdk.vippms.control.callback.UsablePMSInfo;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.synerel.sdk.vippms.control.callback.VipPMSType;
import com.synerel.sdk.vippms.model.CouponItem;

import java.util.List;

public class ZdVipPMSController extends VipPMSController {

    @Override
    public void checkUsablePMS(Context context, final UsablePMSParam param, final CheckUsablePMSCallback callback) {

        CouponCreator.getCouponController().checkUsableCoupon(context, new UsableCouponParam(param), new CheckUsableCouponCallback() {
            @Override
            public void callback(boolean isSuccess, List<CouponItem> allOrPartCouponItemList) {
                // Both branches pass the list on unchanged and differ only in the flag; the third
                // argument is always null.
                if (isSuccess) {
                    callback.callback(true, allOrPartCouponItemList, null);
                } else
                    callback.callback(false, allOrPartCouponItemList, null);
            }
        });

    }

        @Override
        public void checkUsablePMSCount(Context context, final UsablePMSParam param, final CheckUsablePMSCountCallback callback) {
            CouponCreator.getCouponController().checkUsableCoupon(context, new UsableCouponParam(param), new CheckUsableCouponCallback() {
                @Override
                public void callback(boolean hasUsableCoupon, List<CouponItem> couponItemList) {
                    // The hasUsableCoupon flag is ignored, and the count comes only from the list
                    // wrapped in UsablePMSInfo.
                    callback.callback(new UsablePMSInfo(couponItemList));
                }
            });
        }



    @Override
    public void checkMayFilterCurrentUsed(final Context context, final UsablePMSParam param,final CheckFilterPMSCallback callback) {
        // mSelectPMSInfo is inherited state holding the current selection, and only a Coupon type
        // goes through the filtering path.
        switch (mSelectPMSInfo.getType()) {
            case Coupon:
                checkUsablePMS(context, param, new CheckUsablePMSCallback() {

                @Override
                public void callback(boolean hasUsablePMS, Object... objects) {
                    List<CouponItem> couponItems = null;
                    if (hasUsablePMS) {
                        boolean hasCouponItemFilter = false;
                        // The first vararg is the coupon list that checkUsablePMS passes on.
                        couponItems = (List<CouponItem>) objects[0];
                        if (couponItems != null && !couponItems.isEmpty()) {
                            // 取消已选但不再可用的优惠券
                            for (int i = 0; i < mCouponItemList.size(); ++i) {
                                CouponItem coupid = mCouponItemList.get(i);
                                if (!couponItems.contains(coupid)) {
                                    cancelUseCouponQuietly(context, coupid);
                                    hasCouponItemFilter = true;
                                }
                            }
                        } else {
                            // A successful lookup with no usable coupons cancels the whole
                            // selection.
                            cancelUseQuietly(context);
                            hasCouponItemFilter = true;
                        }
                        // Reports Coupon only when something was cancelled; if every selected
                        // coupon is still usable, it reports false with None.
                        callback.callback(hasCouponItemFilter, hasCouponItemFilter
                                ? VipPMSType.Coupon
                                : VipPMSType.None);
                    } else {
                        // A failed lookup also cancels the selection and is reported as a coupon
                        // change.
                        cancelUseQuietly(context);
                        callback.callback(true, VipPMSType.Coupon);
                    }

                    // Second call on the same callback; when the lookup failed, couponItems is
                    // still null here.
                    callback.callback(new UsablePMSInfo(couponItems));

                }
            });
                break;
            default:
                // Other selection types report that nothing was filtered and then fall back to the
                // usable-count lookup, using the same callback as the count callback.
                callback.callback(false, VipPMSType.None);
                checkUsablePMSCount(context, param, callback);
                break;
        }
    }
}
