/*
 * Fetches the goods detail of one order by its order number, adding the user's token and secret
 * when a token is stored. The private constructor leaves only the static method in use.
 */
package com.jalsalia.vshhc.base.network.networks;

import android.text.TextUtils;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.jalsalia.vshhc.base.network.params.OrderDetailParam;
import com.jalsalia.vshhc.base.network.results.OrderInfoResult;

public class OrdersNetworks extends NetworkBase {

    private OrdersNetworks() {
    }

    public static void getOrderDetailByOrdersn(String ordersn, VipAPICallback callback) {
        OrderDetailParam param = new OrderDetailParam();
        param.ordersn = ordersn;
        String userToken = UserEntityKeeper.readAccessToken().getUserToken();
        // When signed out, the request goes without credentials, and the server alone decides the
        // response.
        if (!TextUtils.isEmpty(userToken)) {
            param.userToken = userToken;
            param.userSecret = UserEntityKeeper.readAccessToken().getUserSecret();
        }
        // Sent as a GET, and the result is parsed into OrderInfoResult and handed to callback.
        AQueryCallbackUtil.get("https://api.shop.example/neptune/order/goods/detail/v1", param, OrderInfoResult.class, callback);
    }


}
