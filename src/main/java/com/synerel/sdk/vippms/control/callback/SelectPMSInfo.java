/*
 * Holds the promotion choice the user has selected: a type plus coupon identifiers and the chosen
 * coupons. isValid decides whether the choice is usable, clear resets every field, and copyOf
 * makes a shallow copy through Object.clone, so the copy and the source share the same
 * selectedCoupon list.
 */
package com.synerel.sdk.vippms.control.callback;

import android.text.TextUtils;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.vippms.model.CouponItem;

import java.util.List;

public class SelectPMSInfo implements Cloneable {

    private VipPMSType type = VipPMSType.None;

    public String couponType;
    public String favourableId;
    public String brandCoupon;
    public List<CouponItem> selectedCoupon;


    public SelectPMSInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }


    public boolean isValid() {
        // Valid only with a non-None type, a non-empty couponType, and at least one of
        // favourableId or brandCoupon; e.g. type Coupon with couponType set and only brandCoupon
        // set passes.
        return (type != null) && (type != VipPMSType.None)
                && (!TextUtils.isEmpty(couponType))
                && ((!TextUtils.isEmpty(favourableId)) || (!TextUtils.isEmpty(brandCoupon)));
    }

    public void setType(VipPMSType type) {
        // Null maps to None, so this setter never stores null.
        if (type == null) {
            this.type = VipPMSType.None;
        } else {
            this.type = type;
        }
    }

    public VipPMSType getType() {
        return this.type;
    }


    public void clear() {
        this.type = VipPMSType.None;
        this.couponType = null;
        this.favourableId = null;
        this.brandCoupon = null;
        this.selectedCoupon = null;
    }


    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


    // 复制失败时返回自身
    public SelectPMSInfo copyOf() {
        try {
            return (SelectPMSInfo) this.clone();
        } catch (Exception e) {
        }
        // When cloning fails, the same instance comes back, so edits to the result also change the
        // original.
        return this;
    }




}
