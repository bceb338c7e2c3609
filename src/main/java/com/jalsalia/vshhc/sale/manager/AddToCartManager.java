/*
 * Adds one unit of a chosen size to the cart, starting a login first when the session is not
 * logged in. A progress indicator shown before the cart call is hidden in both the success and
 * failure branches. On success the code sends a local broadcast, shows a tip and, when cart
 * supplier data exists, may fire an add-to-cart tracking event. On failure it rewrites the message
 * for two status codes and shows a toast. In both cases the result is then passed on to the
 * caller's optional callback.
 */
package com.jalsalia.vshhc.sale.manager;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.DateUtil;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.base.utils.StringUtil;
import com.jalsalia.vshhc.base.utils.ToastUtils;
import com.jalsalia.vshhc.sale.activity.GoodDetailActivity2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AddToCartManager {
    /**
     * The login callback checks login state again, so the add runs only if the user really ended
     * up logged in; otherwise nothing else happens and the caller's callback is never called.
     */
    public static void addToCart(final Context context, final String sizeId, final String goodId, final String page_from, final boolean fromGood, final VipAPICallback callback) {
        if (!Session.isLogin()) {
            Session.startNormalLogin(context, new SessionCallback() {
                @Override
                public void callback(UserEntity userEntity) {
                    if (Session.isLogin()) {
                        addToCartTask(sizeId, goodId, context, page_from, fromGood, callback);
                    }
                }
            });
        }else {
            addToCartTask(sizeId, goodId, context, page_from, fromGood, callback);
        }
    }

    /**
     * The cart call uses sizeId with a fixed quantity of "1"; goodId is used only by the tracking
     * event on success.
     */
    public static void addToCartTask(String sizeId, final String goodId, final Context context, final String page_from, final boolean fromGood, final VipAPICallback callback) {
        FLowerSupport.showProgress(context);
        Cart.addToCart(context, sizeId, "1", new VipAPICallback(){
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                FLowerSupport.hideProgress(context);
                // The broadcast and the tip are both issued before the caller's callback runs.
                LocalBroadcasts.sendLocalBroadcast("CART_ADD_SUCCESS");
                FLowerSupport.showTip(context,context.getString(R.string.add_to_cart_success));
                // Tracking needs at least one supplier in Cart's current data, because uploadCp
                // reads its cart id from the first supplier.
                if (Cart.getSuppliers() != null && Cart.getSuppliers().size() > 0) {
                    uploadCp(context, goodId);
                }
                // The caller's callback is optional; null is allowed in both branches.
                if(callback != null){
                    callback.onSuccess(data);
                }
            }
            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                FLowerSupport.hideProgress(context);
                // Codes 90003 and 10029 get replacement messages before the toast, so the toast
                // and the caller's onFailed both see the rewritten text; 90003 also broadcasts
                // api_token_error.
                if(status.getCode()==90003){
                    status.message("token失效，请重新登录");
                    LocalBroadcasts.sendLocalBroadcast("api_token_error");
                }else if(status.getCode() == 10029){
                    status.message(context.getResources().getString(R.string.repurchase_error));
                }
                // Status code -1 shows a fixed long toast instead of the status message; every
                // other code goes to ToastUtils with its code and message.
                if (status.getCode() == -1) {
                    ToastUtils.showLongToast(context.getString(R.string.cart_captcha_addtocart_tip_cancel));
                }else{
                    ToastUtils.showToast(status.getCode(),status.getMessage());
                }
                LogUtils.debug("code = "+status.getCode()+"   msg="+status.getMessage());
                if(callback != null){
                    callback.onFailed(status);
                }
            }
        });
    }

    /**
     * Runs only when the context is a GoodDetailActivity2. The cart id comes from the first size
     * of the first brand of the first supplier. If that chain throws, for example because the
     * brand list is empty, the method returns silently and no event is sent.
     */
    static void uploadCp(Context context, String goodId) {
        if (context instanceof GoodDetailActivity2) {
            List<SupplierInfo> supplierInfos = Cart.getSuppliers();
            String cartId = null;
            if (supplierInfos != null && supplierInfos.size() > 0) {
                try {
                    cartId = supplierInfos.get(0).getBrandList().get(0).getSizeList().get(0).cartId;
                } catch (Throwable e) {
                    return;
                }
            }
            // The event is sent only when both the cart id and the activity's origin page name are
            // non-empty.
            if (!TextUtils.isEmpty(cartId)) {
                String originPageName = ((GoodDetailActivity2)context).getOriginPageName();
                if (!TextUtils.isEmpty(originPageName)) {
                    // A LinkedHashMap keeps insertion order, so iterating the map yields the keys
                    // in exactly this order.
                    Map<String, String> map = new LinkedHashMap<String, String>();
                    map.put("cart_sequence_id", cartId);
                    map.put("goods_id", goodId);
                    map.put("now_time", DateUtil.getCurrentTime());
                    map.put("shangpinlaiyuan", originPageName);
                    // The value is 1 when the activity reports PMS info and 2 otherwise.
                    map.put("shangpinleixing", ((GoodDetailActivity2) context).hasPMSInfo() ? String.valueOf(1) : String.valueOf(2));
                    String json = StringUtil.appendCpProperty(map);
                    if (!TextUtils.isEmpty(json)) {
                        CpEvent.trig(CpBaseDefine.EVENT_ADD_CART, json);
                    }
                }
            }
        }
    }
}
