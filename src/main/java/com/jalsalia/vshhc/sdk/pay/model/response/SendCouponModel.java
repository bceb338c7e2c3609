/*
 * Data payload of CouponResult, holding one coupon's fields as public members. Most are kept as
 * text, and members typed Object hold whatever the parser builds, so check their runtime type
 * before casting.
 */
package com.jalsalia.vshhc.sdk.pay.model.response;

public class SendCouponModel {
    public String beginTime ;
    public String couponName ;
    public String couponId ;
    public Object couponFieldDetails ;
    public Object couponFav ;
    public String usable ;
    public String couponType ;
    public String useLimit ;
    public String endTime ;
    public String couponField ;
    public Object couponTypeName ;
    public Object couponFavDesc ;
    public String couponSn ;
    public Object brands ;
    public Object couponFieldName ;
    public String statusDesc ;
    public String status ;
}
