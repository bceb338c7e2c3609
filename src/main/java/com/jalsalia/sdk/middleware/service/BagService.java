/*
 * Wraps the shopping-cart calls of a remote shop service for an Android client: reading, adding,
 * editing, deleting, clearing and merging cart items, cart history, SKU stock, cart time extension
 * and cart page URLs. Two request styles sit side by side. Legacy calls build a CartParam or
 * BaseParam, send it through BagAPI or BaseAPI, keep the raw JSON in the inherited jsonData field
 * and parse it only after validateMessage accepts it. Native calls set parameters on a
 * CartNativeApi, BaseApi or SimpleApi and let JalsaliaService fetch and parse the response. The
 * Context given at construction is handed to every API object and JalsaliaService call.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.middleware.api.BagAPI;
import com.jalsalia.sdk.middleware.api.BaseAPI;
import com.jalsalia.sdk.middleware.api.CartNativeApi;
import com.jalsalia.sdk.middleware.model.CartBaseResult;
import com.jalsalia.sdk.middleware.model.CartHistoryResult;
import com.jalsalia.sdk.middleware.model.CartNativeExpandResult;
import com.jalsalia.sdk.middleware.model.CartTrafficResult;
import com.jalsalia.sdk.middleware.model.OpResult;
import com.jalsalia.sdk.middleware.model.SKUResult;
import com.jalsalia.sdk.middleware.model.ShoppingCartExtResult;
import com.jalsalia.sdk.middleware.model.UserResult;
import com.jalsalia.sdk.middleware.model.cart.CartNativeResult;
import com.jalsalia.sdk.middleware.model.purchase.CartResult;
import com.jalsalia.sdk.middleware.param.BaseParam;
import com.jalsalia.sdk.middleware.param.CartMergeParam;
import com.jalsalia.sdk.middleware.param.CartNativeParam;
import com.jalsalia.sdk.middleware.param.CartParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.jalsalia.sdk.rest.BaseApi;
import com.jalsalia.sdk.rest.RestList;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.rest.SimpleApi;
import com.jalsalia.sdk.rest.JalsaliaService;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.util.Utils;

import java.util.ArrayList;

public class BagService extends BaseService {

    /**
     * Set once by the constructor and passed to every API object and JalsaliaService call made by
     * this instance.
     */
    private Context context;

    public BagService(Context context) {
        this.context = context;
    }

    /**
     * Sums each entry's getNum() parsed with Integer.valueOf, so nums "2" and "3" give 5. Returns
     * 0 for an empty list and -1 when Utils.isNull flags the list, which lets callers tell "no
     * cart" from "empty cart". A num that is not an integer throws NumberFormatException to the
     * caller.
     */
    public static int getCartCount(ArrayList<CartResult> cart) {
        int result = 0;
        if (!Utils.isNull(cart)) {
            int cartsize = cart.size();
            if (cartsize > 0) {
                for (CartResult cartResult : cart) {
                    result += Integer.valueOf(cartResult.getNum());
                }
            } else
                result = 0;
        } else
            result = -1;
        return result;
    }

    /**
     * Builds the cart page URL as the configured prefix followed by "&v=touch&m=flow&act=", the
     * act value and "&app_version=" with the configured version. With act "cart", the part after
     * the prefix is "&v=touch&m=flow&act=cart&app_version=…". The prefix is expected to carry the
     * query string already, since every part added here starts with "&".
     */
    public String getCartUrlFlex(UserResult user, String mobileId, String act, String isAlipayLogin) {
        StringBuilder cartUrlFlex = new StringBuilder(SdkConfig.self().getCartUrlPrefix());
        cartUrlFlex.append("&v=").append("touch");
        cartUrlFlex.append("&m=flow&act=").append(act);

        cartUrlFlex.append("&app_version=").append(SdkConfig.self().getApp_version());

        return cartUrlFlex.toString();
    }

    /**
     * Appends "&user_temp=1" to the base URL for a temporary user and "&user_temp=0" otherwise.
     */
    public String getCartUrlFlex(UserResult user, String mobileId, String act, String isAlipayLogin, boolean tagTempUser) {
        StringBuilder cartUrlFlex = new StringBuilder(getCartUrlFlex(user, mobileId, act, isAlipayLogin));
        cartUrlFlex.append("&user_temp=").append(tagTempUser ? 1 : 0);
        return cartUrlFlex.toString();
    }

    /**
     * Legacy cart read: requests the fields of CartResult and passes position through to BagAPI.
     * Returns null when validateMessage rejects the JSON, and also when any exception is thrown,
     * because exceptions are printed and swallowed here.
     */
    public ArrayList<CartResult> getVipCart(String user_token, int position) {
        ArrayList<CartResult> result = null;
        CartParam parameter = new CartParam();
        BagAPI api = new BagAPI(context);
        parameter.setService("jalsalia.shop.cart.get");
        parameter.setFields(CartResult.class);
        parameter.setUser_token(user_token);
        try {
            jsonData = api.getVipCart(parameter, position);
            MyLog.debug(this.getClass(), jsonData);
            if (validateMessage(jsonData)) {
                result = JsonUtils.parseJson2List(jsonData, CartResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns exactly what validateMessage reports for the clear response. Request exceptions go
     * to the caller instead of being turned into false.
     */
    public boolean clearCart(String user_token, String warehouse) throws Exception {
        boolean result = false;
        CartParam parameter = new CartParam();
        BagAPI api = new BagAPI(context);
        parameter.setService("jalsalia.shop.cart.clear");
        parameter.setFields(new String[]{"brand_id", "brand_name"});
        parameter.setUser_token(user_token);
        jsonData = api.clearCart(parameter);
        MyLog.debug(this.getClass(), jsonData);
        result = validateMessage(jsonData);
        return result;
    }

    /**
     * Native add-to-cart. The request carries only the token, size id, quantity (as size_num) and
     * the fixed channel values. Its result always reports the server code and message whenever a
     * response arrives.
     */
    public CartNativeResult newAddCart(String login_id, String user_token, int size_id, int num, Integer brand_id, Integer product_id, String user_id, boolean isTempUser) {
        CartNativeResult goodResult = new CartNativeResult();

        // An anonymous BaseApi is enough here because the only thing that changes is the service
        // path.
        BaseApi rest = new BaseApi() {
            @Override
            public String getService() {
                return "/cart/add";
            }
        };
        rest.setParam("user_token", user_token);
        rest.setParam("size_id", size_id);
        rest.setParam("size_num", num);
        rest.setParam("vip_channel", "app");
        rest.setParam("channel", "s");

        try {
            RestResult<CartNativeResult> result = JalsaliaService.getRestResult(context, rest, CartNativeResult.class);
            // A null RestResult leaves goodResult empty. When data is present, the server code and
            // message are copied onto it and two SdkConfig flags change, as after a successful
            // legacy add in doAddCart.
            if (result != null) {
                if (result.data != null) {
                    goodResult = result.data;
                    goodResult.reponseCode = result.code;
                    goodResult.reponseMsg = result.msg;
                    SdkConfig.self().setUsedCache(false);
                    SdkConfig.self().setAutoUseGift(true);

                } else {
                    // Without data, the code and message are still copied onto the empty result so
                    // the caller can see why the add failed.
                    goodResult.reponseCode = result.code;
                    goodResult.reponseMsg = result.msg;
                }
            }
        } catch (JalsaLiaException e) {
            e.printStackTrace();
        }
        // Never returns null: if the call yields no result or throws JalsaLiaException, an empty
        // CartNativeResult comes back with no code or message set.
        return goodResult;

    }

    /**
     * Reads the native cart and copies the response code and message onto the returned data.
     * Returns null when there is no data or when anything throws; the exception message is only
     * logged at info level.
     */
    public CartNativeResult getNewCart(String user_token, String favourable_id, String favourablemoney, String coupon, String user_id) {
        CartNativeResult result = null;
        CartNativeParam cartNativeParam = new CartNativeParam();
        cartNativeParam.setUser_token(user_token);
        cartNativeParam.setChannel("s");
        cartNativeParam.setVip_channel("app");
        // A coupon switches on coupon type "101" and sends the coupon as brand_coupon. Without
        // one, neither field is set.
        if (!TextUtils.isEmpty(coupon)) {
            cartNativeParam.setCoupon_type("101");
            cartNativeParam.setBrand_coupon(coupon);
        }
        try {
            RestResult<CartNativeResult> restResult = getNewNativeCart(cartNativeParam);
            if (restResult != null && restResult.data != null) {
                result = restResult.data;
                result.reponseCode = restResult.code;
                result.reponseMsg = restResult.msg;
            }
        } catch (Exception e) {
            Log.i("bagService::getNativeCart:", String.valueOf(e.getMessage()));
        }
        return result;
    }

    /**
     * Maps a CartNativeParam onto a CART_GET request. Unlike the callers above, it lets exceptions
     * from JalsaliaService propagate.
     */
    public RestResult<CartNativeResult> getNewNativeCart(CartNativeParam cartParam) throws Exception {
        CartNativeApi nativeApi = new CartNativeApi(CartNativeApi.Service.CART_GET);
        // mars_cid is sent as whatever the param holds. getNewCart and getNativeCartResult never
        // set it.
        nativeApi.setParam("mars_cid", cartParam.getMars_cid());
        nativeApi.setParam("vip_channel", cartParam.getVip_channel());
        nativeApi.setParam("channel", cartParam.getChannel());
        nativeApi.setParam("user_token", cartParam.getUser_token());
        // The coupon pair is sent only when brand_coupon is non-empty, so a coupon_type set alone
        // is dropped.
        if (!TextUtils.isEmpty(cartParam.getBrand_coupon())) {
            nativeApi.setParam("coupon_type", cartParam.getCoupon_type());
            nativeApi.setParam("brand_coupon", cartParam.getBrand_coupon());
        }
        RestResult<CartNativeResult> restResult = JalsaliaService.getRestResult(context, nativeApi, CartNativeResult.class);

        return restResult;

    }

    /**
     * Merges the guest token's cart into the user token's cart through the legacy service. The
     * response goes into a local string instead of jsonData. Returns the parsed OpResult only when
     * validateMessage accepts it, otherwise null.
     */
    public OpResult mergeCart(String userToken, String guestToken)
            throws Exception {
        CartMergeParam cartMergeParam = new CartMergeParam();
        cartMergeParam.setUser_token(userToken);
        cartMergeParam.setGuest_token(guestToken);
        cartMergeParam.setService("jalsalia.shop.cart.apiMerge");
        cartMergeParam.setFields(OpResult.class);
        OpResult result = null;
        BagAPI bagAPI = new BagAPI(context);
        String jsonString = bagAPI.mergeCart(cartMergeParam);
        MyLog.debug(BagService.class, "BagAPI mergeCart:" + jsonString);
        boolean check = validateMessage(jsonString);
        if (check)
            result = JsonUtils.parseJson2Obj(jsonString,
                    OpResult.class);
        return result;
    }

    /**
     * Fetches up to count history entries with get_type "1,2" and lets JalsaliaService parse the
     * list. Exceptions propagate.
     */
    public ArrayList<CartHistoryResult> getCartHistory(String count, String user_token) throws Exception {

        SimpleApi api = new SimpleApi();
        api.setService("/cart/get_cart_history");
        api.setParam("user_token",user_token);
        api.setParam("num",count);
        api.setParam("get_type","1,2");
        return JalsaliaService.getResult2List(context,api,CartHistoryResult.class);
    }

    /**
     * Removes a size from cart history with a legacy GET whose URL ParametersUtils builds from the
     * service name and the two parameters. Returns null when validation fails.
     */
    public CartBaseResult doDeleteHistory(String size_id, String user_token) throws Exception {
        CartBaseResult result = null;
        String url = null;
        {
            // The bare block only limits the scope of the request locals. jsonData is written
            // inside it and read after it.
            BaseParam base = new BaseParam();
            base.setService("jalsalia.shop.cart.apiDeleteHistory");
            ParametersUtils params = new ParametersUtils(base);
            params.addParam("size_id", size_id);
            params.addParam("user_token", user_token);
            url = params.getReqURL();
            BaseAPI api = new BaseAPI(context);
            jsonData = api.doGet(context, url);
        }
        if (validateMessage(jsonData))
            result = JsonUtils.parseJson2Obj(jsonData, CartBaseResult.class);

        return result;
    }

    /**
     * Legacy add that always sends quantity 1 and source 2, plus the brand, product and user ids.
     * Returns null when validateMessage rejects the JSON. A parsed result is returned even when
     * its code reports a failure, so callers must check getCode().
     */
    public ShoppingCartExtResult doAddCart(String user_token, String user_id, boolean isTempUser, String size_id, String brand_id, String product_id) throws Exception {
        ShoppingCartExtResult cartResult = null;
        String url = null;
        BaseParam base = new BaseParam();
        base.setService("jalsalia.shop.cart.apiAdd");
        base.setFields(ShoppingCartExtResult.class);
        base.setUser_token(user_token);

        ParametersUtils paramsUtil = new ParametersUtils(base);
        paramsUtil.addStringParam("size_id", size_id);
        paramsUtil.addStringParam("source", 2);
        paramsUtil.addStringParam("size_num", 1);
        paramsUtil.addStringParam("brand_id", brand_id);
        paramsUtil.addStringParam("product_id", product_id);
        paramsUtil.addStringParam("user_id", user_id);
        // the server expects 0 for a temporary user and 1 otherwise
        paramsUtil.addStringParam("is_temp_user", isTempUser ? 0 : 1);

        url = paramsUtil.getReqURL();
        BaseAPI api = new BaseAPI(context);
        jsonData = api.doGet(context, url);
        if (validateMessage(jsonData)) {
            cartResult = JsonUtils.parseJson2Obj(jsonData, ShoppingCartExtResult.class);
            if (cartResult != null) {
                // Only codes "200" and "1" count as success. Only then are the cache and auto-gift
                // flags changed.
                if ("200".equals(cartResult.getCode()) || "1".equals(cartResult.getCode())) {
                    SdkConfig.self().setUsedCache(false);
                    SdkConfig.self().setAutoUseGift(true);
                }
            }
        }
        return cartResult;
    }

    /**
     * Same request as getNewCart, but the response code and message are not copied onto the
     * result, and exceptions from getNewNativeCart reach the caller. Returns the response data, or
     * null when there is none.
     */
    public CartNativeResult getNativeCartResult(String username, String user_token, String user_id, boolean user_temp, String is_reco, String favourable, String favourablemoney, String coupon) throws Exception {

        CartNativeParam cartNativeParam = new CartNativeParam();
        cartNativeParam.setUser_token(user_token);
        cartNativeParam.setChannel("s");
        cartNativeParam.setVip_channel("app");

        if (!TextUtils.isEmpty(coupon)) {
            cartNativeParam.setCoupon_type("101");
            cartNativeParam.setBrand_coupon(coupon);
        }

        RestResult<CartNativeResult> restResult = getNewNativeCart(cartNativeParam);
        CartNativeResult result = null;
        if (restResult != null && restResult.data != null) {
            result = new CartNativeResult();
            try {
                result = restResult.data;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Deletes a size from the cart via CART_DELETE. JalsaliaService.get returns raw JSON, which is
     * kept in jsonData, validated and then parsed, unlike the native calls that parse inside
     * JalsaliaService.
     */
    public CartBaseResult doDeleteCart(String size_id, String user_token, String user_id, String warehouse) throws Exception {
        CartBaseResult cartResult = null;
        {
            CartNativeApi nativeApi = new CartNativeApi(CartNativeApi.Service.CART_DELETE);
            nativeApi.setParam("user_token", user_token);
            nativeApi.setParam("size_id", size_id);
            nativeApi.setParam("user_id", user_id);
            nativeApi.setParam("vip_channel", "app");
            nativeApi.setParam("channel", "s");

            jsonData = JalsaliaService.get(context, nativeApi);
        }
        if (validateMessage(jsonData))
            cartResult = JsonUtils.parseJson2Obj(jsonData, CartBaseResult.class);
        return cartResult;
    }

    /**
     * Edits a cart line via CART_EDIT, sending size_num as the caller passed it. The response is
     * validated and parsed like in doDeleteCart.
     */
    public CartBaseResult doEditCart(String size_id, String size_num, String user_token, String userId, String warehouse) throws Exception {
        CartBaseResult cartResult = null;
        {
            CartNativeApi nativeApi = new CartNativeApi(CartNativeApi.Service.CART_EDIT);
            nativeApi.setParam("user_token", user_token);
            nativeApi.setParam("size_id", size_id);
            nativeApi.setParam("size_num", size_num);
            nativeApi.setParam("user_id", userId);
            nativeApi.setParam("vip_channel", "app");
            nativeApi.setParam("channel", "s");

            jsonData = JalsaliaService.get(context, nativeApi);
        }
        if (validateMessage(jsonData))
            cartResult = JsonUtils.parseJson2Obj(jsonData, CartBaseResult.class);
        return cartResult;
    }

    /**
     * 商品版本 sdk添加/获取sku库存
     *
     * @param user_token
     * @param skus
     */
    public RestList<SKUResult> getSkuInventory(String user_token, String... skus) throws Exception {
        // Null or empty input returns null without a request, which also keeps the trailing-comma
        // removal below from running on an empty builder.
        if (skus == null || skus.length == 0)
            return null;
        // Joins the ids with commas and then deletes the last character, the trailing comma, so
        // "101" and "102" become "101,102".
        StringBuilder sizeBuilder = new StringBuilder();
        for (String size : skus) {
            sizeBuilder.append(size)
                    .append(",");
        }
        sizeBuilder.deleteCharAt(sizeBuilder.length() - 1);

        SimpleApi api = new SimpleApi();
        api.setService("/goods/size/get_realtime_size_detail");
        api.setParam("user_token",user_token);
        api.setParam("sku_ids",sizeBuilder.toString());
        return JalsaliaService.getRestList(context, api,SKUResult.class);

    }

    /**
     * Asks the cart service to extend the cart time by 20 * 60 = 1200, via CART_EXPANDTIME. The
     * CartNativeParam only holds the token and channel values that are copied onto the request.
     * Any exception is printed and null is returned.
     */
    public RestResult<CartNativeExpandResult> extendCartTime(String user_token) {
        RestResult<CartNativeExpandResult> result = null;
        try {
            CartNativeParam cartNativeParam = new CartNativeParam();
            cartNativeParam.setUser_token(user_token);
            cartNativeParam.setChannel("s");
            cartNativeParam.setVip_channel("app");

            CartNativeApi nativeApi = new CartNativeApi(CartNativeApi.Service.CART_EXPANDTIME);
            nativeApi.setParam("vip_channel", cartNativeParam.getVip_channel());
            nativeApi.setParam("channel", cartNativeParam.getChannel());
            nativeApi.setParam("user_token", cartNativeParam.getUser_token());
            nativeApi.setParam("extend_time", 20 * 60);
            result = JalsaliaService.getRestResult(context, nativeApi, CartNativeExpandResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Asks which cart page to route to, with the traffic type fixed to "native_cart_android", and
     * parses the answer into a CartTrafficResult. Exceptions propagate.
     */
    public CartTrafficResult getTrafficDestination(String userToken) throws Exception {
        SimpleApi api = new SimpleApi();
        api.setService("/support/get_traffic_destination");
        api.setParam("user_token",userToken);
        api.setParam("traffic_type","native_cart_android");
        return JalsaliaService.getResult2Obj(context, api,CartTrafficResult.class);
    }
}
