/*
 * Holds the SDK's endpoint addresses as string constants, each URL_PREFIX plus a resource path
 * ending in a version segment such as v1, so callers pick a constant instead of building paths.
 * The GET_ and POST_ prefixes are only part of the names; the strings themselves carry no request
 * method.
 */
package com.synerel.sdk.api;

import com.synerel.sdk.base.utils.BaseConfig;

/**
 * The SDK's API addresses, all under BaseConfig.DOMAIN + NEPTURE.
 */
public class APIConfig {

    /**
     * Ends with a slash: PayConstants.API_ROOT is DOMAIN + NEPTURE, and PayApi appends "pay/...".
     */
    public static final String NEPTURE = "/neptune/";

    /**
     * Set once when the class loads; with NEPTURE's slashes, "cart/add_product/v1" becomes DOMAIN
     * + "/neptune/cart/add_product/v1". It is declared above every constant that uses it because
     * Java rejects reading a static field by simple name before its declaration.
     */
    public static final String URL_PREFIX = BaseConfig.DOMAIN + NEPTURE;

    /**
     * Holds the same string as URL_PREFIX; it is a separate constant, so changing one doesn't
     * change the other.
     */
    public static final String SESSION_URL_PREFIX = URL_PREFIX;

    /**
     * Seven cart addresses share the cart/ segment; GET_CART_HISTORY below is under cart/ too.
     */
    public static final String CART_ADD_CAPTCHA = URL_PREFIX + "cart/add_captcha/v1";
    public static final String CART_ADD_ORDER_GOODS = URL_PREFIX + "cart/add_order_goods/v1";
    public static final String CART_ADD_PRODUCT = URL_PREFIX + "cart/add_product/v1";
    public static final String CART_DELETE_PRODUCT = URL_PREFIX + "cart/delete_product/v1";
    public static final String CART_EXTENDCARTTIME = URL_PREFIX + "cart/extendcarttime/v1";
    public static final String CART_GET_PRODUCTS = URL_PREFIX + "cart/get_products/v1";
    public static final String CART_UPDATE_PRODUCT = URL_PREFIX + "cart/update_product/v1";
    /**
     * Two addresses under acs/: one for question categories, one for question lists.
     */
    public static final String GET_ACS_QUESTION_CATEGORY = URL_PREFIX + "acs/question_category/v1";
    public static final String GET_ACS_QUESTION_LIST = URL_PREFIX + "acs/question_list/v1";
    public static final String GET_ACTIVATED_RED = URL_PREFIX + "activated_red/v1";
    /**
     * Read-only address paths; the add, delete, update and ID-card paths under address/ come later
     * with the POST_ names.
     */
    public static final String GET_ADDRESS_EXPRESS_LIST = URL_PREFIX + "address/express_list/v1";
    public static final String GET_ADDRESS_LIST = URL_PREFIX + "address/list/v1";
    /**
     * Two area paths under area/, one for data and one for a list.
     */
    public static final String GET_AREA_DATA = URL_PREFIX + "area/data/v1";
    public static final String GET_AREA_LIST = URL_PREFIX + "area/list/v1";
    public static final String GET_BACKGOODS_AND_REASON = URL_PREFIX + "backgoods_and_reason/v1";
    public static final String GET_BACKGOODS_PREVIEW = URL_PREFIX + "backgoods_preview/v1";
    /**
     * Bank card information and the bank list sit under bank/, while the branch bank list paths
     * sit directly under the prefix.
     */
    public static final String GET_BANK_CARD_INFO = URL_PREFIX + "bank/card_info/v1";
    public static final String GET_BANK_LIST = URL_PREFIX + "bank/list/v1";
    public static final String GET_BRANCH_BANK_LIST = URL_PREFIX + "branch_bank_list/v1";
    /**
     * Differs from GET_BRANCH_BANK_LIST only in its last segment, ending in "branch_bank_list/v2".
     */
    public static final String GET_BRANCH_BANK_LIST_V2 = URL_PREFIX + "branch_bank_list/v2";
    public static final String GET_CANDIDACYPHONE_LIST = URL_PREFIX + "candidacyphone_list/v1";
    public static final String GET_CANDIDATE_USER_NAME = URL_PREFIX + "candidate_user_name/v1";
    public static final String GET_CART_HISTORY = URL_PREFIX + "cart/history/v1";
    public static final String GET_CITY_LIST = URL_PREFIX + "city/list/v1";
    public static final String GET_COUPON_LIST = URL_PREFIX + "coupon/list/v1";
    public static final String GET_CROSS_CHECKOUT_INFO = URL_PREFIX + "cross_checkout_info/v1";
    public static final String GET_HAITAO_COUPON_LIST = URL_PREFIX + "haitao_coupon_list/v1";
    public static final String GET_LOGISTICS = URL_PREFIX + "logistics/v1";
    public static final String GET_MOBILE_LIST_BY_USER_ID = URL_PREFIX + "mobile_list_by_user_id/v1";
    /**
     * "orders/v1" and "order/detail/v1" use different first segments, one plural and one singular.
     */
    public static final String GET_ORDERS = URL_PREFIX + "orders/v1";
    public static final String GET_ORDER_DETAIL = URL_PREFIX + "order/detail/v1";
    public static final String GET_PATCH = URL_PREFIX + "patch/v1";
    public static final String GET_RETURN_DETAIL = URL_PREFIX + "return/detail/v1";
    public static final String GET_RETURN_PACKAGE = URL_PREFIX + "return/package/v1";
    public static final String GET_RETURN_PACKAGE_TIME = URL_PREFIX + "return/package_time/v1";
    public static final String GET_SEND_BIND_CARD_VERIFY_CODE = URL_PREFIX + "send_bind_card_verify_code/v1";
    /**
     * Three read paths under session/; the login, register and password reset paths follow further
     * down.
     */
    public static final String GET_SESSION_GET_IDCARD = URL_PREFIX + "session/get_idcard/v1";
    public static final String GET_SESSION_PASSWORD_GET_RESET_VERIFICATION_CODE = URL_PREFIX + "session/password_get_reset_verification_code/v1";
    public static final String GET_SESSION_REVOKE_TOKEN = URL_PREFIX + "session/revoke_token/v1";
    public static final String GET_USABLE_COUPON_LIST = URL_PREFIX + "usable_coupon_list/v1";
    /**
     * Differs from GET_USABLE_COUPON_LIST only in its version segment, v2 instead of v1.
     */
    public static final String GET_USABLE_COUPON_LIST_V2 = URL_PREFIX + "usable_coupon_list/v2";
    public static final String GET_USER_POINT_DETAIL = URL_PREFIX + "user/point_detail/v1";
    public static final String GET_USER_POINT_SUMMARY = URL_PREFIX + "user/point_summary/v1";
    /**
     * Seven wallet read paths under wallet/; the wallet writes are grouped near the end.
     */
    public static final String GET_WALLET_BASE_INFO = URL_PREFIX + "wallet/base_info/v1";
    public static final String GET_WALLET_BIND_VERCODE = URL_PREFIX + "wallet/bind_vercode/v1";
    public static final String GET_WALLET_CHECK_REBIND_PHONE_VERCODE = URL_PREFIX + "wallet/check_rebind_phone_vercode/v1";
    public static final String GET_WALLET_DETAIL = URL_PREFIX + "wallet/detail/v1";
    public static final String GET_WALLET_PAYMENT = URL_PREFIX + "wallet/payment/v1";
    public static final String GET_WALLET_REBIND_VERCODE = URL_PREFIX + "wallet/rebind_vercode/v1";
    public static final String GET_WALLET_WITHDRAW_STATUS = URL_PREFIX + "wallet/withdraw_status/v1";
    public static final String PGET_CANCEL_RETURN_MONEY = URL_PREFIX + "cancel_return_money/v1";
    public static final String POST_ACTIVATE_COUPON = URL_PREFIX + "activate_coupon/v1";
    public static final String POST_ACTIVATE_RED = URL_PREFIX + "activate_red/v1";
    /**
     * Four address changes under address/, matching the read paths above.
     */
    public static final String POST_ADDRESS_ADD = URL_PREFIX + "address/add/v1";
    public static final String POST_ADDRESS_DELETE = URL_PREFIX + "address/delete/v1";
    public static final String POST_ADDRESS_UPDATE = URL_PREFIX + "address/update/v1";
    public static final String POST_ADDRESS_VERIFY_IDCARD = URL_PREFIX + "address/verify_idcard/v1";
    public static final String POST_BIND_BANK_CARD = URL_PREFIX + "bind_bank_card/v1";
    public static final String POST_BUYNOW_CALC_AMOUNT = URL_PREFIX + "buynow_calc_amount/v1";
    public static final String POST_CALC_AMOUNT = URL_PREFIX + "calc_amount/v1";
    /**
     * "cancelreturn/v1" and "cancel_return/v1" are two distinct paths, so these constants can't be
     * swapped for each other.
     */
    public static final String POST_CANCELRETURN = URL_PREFIX + "cancelreturn/v1";
    public static final String POST_CANCEL_ORDER = URL_PREFIX + "cancel_order/v1";
    public static final String POST_CANCEL_RETURN = URL_PREFIX + "cancel_return/v1";
    public static final String POST_CREATE_BUYNOW_ORDER = URL_PREFIX + "create_buynow_order/v1";
    public static final String POST_CREATE_HAITAO_ORDER = URL_PREFIX + "create_haitao_order/v1";
    public static final String POST_CREATE_ORDER = URL_PREFIX + "create_order/v1";
    public static final String POST_DELETE_CART_HISTORY = URL_PREFIX + "delete_cart_history/v1";
    public static final String POST_DELETE_ORDER = URL_PREFIX + "delete_order/v1";
    public static final String POST_EDIT_ORDER_PAYMENT = URL_PREFIX + "edit_order_payment/v1";
    public static final String POST_HAITAO_CALC_AMOUNT = URL_PREFIX + "haitao_calc_amount/v1";
    /**
     * A path for sending API call logs, directly under the prefix.
     */
    public static final String POST_NET_API_LOG = URL_PREFIX + "net_api_log/v1";
    public static final String POST_ORDER_COUNT = URL_PREFIX + "order/count/v1";
    public static final String POST_RETURN = URL_PREFIX + "return/v1";
    /**
     * Eight session paths under session/, covering login, registration, password reset and a
     * secure check.
     */
    public static final String POST_SESSION_LOGIN = URL_PREFIX + "session/login/v1";
    public static final String POST_SESSION_MOBILE_REGISTER = URL_PREFIX + "session/mobile_register/v1";
    public static final String POST_SESSION_MOBILE_REGISTER_VERIFICATION = URL_PREFIX + "session/mobile_register_verification/v1";
    public static final String POST_SESSION_OTHER_LOGIN = URL_PREFIX + "session/other_login/v1";
    public static final String POST_SESSION_PASSWORD_RESET = URL_PREFIX + "session/password_reset/v1";
    public static final String POST_SESSION_REGISTER = URL_PREFIX + "session/register/v1";
    public static final String POST_SESSION_SECURE_CHECK = URL_PREFIX + "session/secure_check/v1";
    /**
     * Eight wallet write paths under wallet/, for phone binding, passwords and their verification
     * codes.
     */
    public static final String POST_WALLET_BIND_PHONE = URL_PREFIX + "wallet/bind_phone/v1";
    public static final String POST_WALLET_CHANGEPASSWORD = URL_PREFIX + "wallet/changepassword/v1";
    public static final String POST_WALLET_CHECK_LOGIN_PASSWORD = URL_PREFIX + "wallet/check_login_password/v1";
    public static final String POST_WALLET_CHECK_REBIND_PHONE = URL_PREFIX + "wallet/check_rebind_phone/v1";
    public static final String POST_WALLET_GET_CHANGEPASSWORD_VERIFYCODE = URL_PREFIX + "wallet/get_changepassword_verifycode/v1";
    public static final String POST_WALLET_GET_SETPASSWORD_VERIFYCODE = URL_PREFIX + "wallet/get_setpassword_verifycode/v1";
    public static final String POST_WALLET_REBIND_PHONE = URL_PREFIX + "wallet/rebind_phone/v1";
    public static final String POST_WALLET_SETPASSWORD = URL_PREFIX + "wallet/setpassword/v1";
    public static final String POST_WITHDRAW_APPLY = URL_PREFIX + "withdraw_apply/v1";
    /**
     * Four sharing paths under share/.
     */
    public static final String SHARE_API_GETSCENE = URL_PREFIX + "share/getscene/v1";
    public static final String SHARE_API_GET_SCENECONTENT = URL_PREFIX + "share/get_scenecontent/v1";
    public static final String SHARE_API_GROUP_GETSHAREINFO = URL_PREFIX + "share/group_getshareinfo/v1";
    public static final String SHARE_API_INFORMSHARE_STATUS = URL_PREFIX + "share/informshare_status/v1";
}
