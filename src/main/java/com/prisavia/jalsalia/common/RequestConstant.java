/*
 * Integer request codes that tell callers apart. All eight values are distinct, with 10, 11, 14
 * and 15 for login and address and 100 to 103 for payment.
 */
package com.prisavia.jalsalia.common;

public class RequestConstant {


    public static final int JalsaliaPayment_PaymentResonse_Request = 100;
    public static final int JalsaliaPayment_Bank_Request = 101;
    public static final int JalsaliaPayment_html_Request = 102;
    public static final int PREPAY_LIST_DETAIL = 103;
    public static final int USERTOKEN_LOGIN_REQUEST = 14;
    public static final int NEED_LOGIN_REQUEST = 15;
    public static final int Login = 10;
    public static final int AddressEdit = 11;

}
