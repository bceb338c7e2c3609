/*
 * Promotion kinds; None marks no selection and makes SelectPMSInfo.isValid fail.
 */
package com.synerel.sdk.vippms.control.callback;

public enum VipPMSType {

    None,
    Coupon;

}
