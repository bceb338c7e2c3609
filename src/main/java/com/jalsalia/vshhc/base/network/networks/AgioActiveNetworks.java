/*
 * Static helpers for the agio act endpoints: fetching a product list, deleting agio entries from
 * the cart, and fetching goods status for product ids. Each helper builds a param object and adds
 * the session user token and secret when logged in. It then sends the request through
 * AQueryCallbackUtil, and the parsed result reaches the given callback. The private constructor
 * stops instantiation.
 */
package com.jalsalia.vshhc.base.network.networks;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.session.Session;
import com.jalsalia.vshhc.base.constants.AppConfig;
import com.jalsalia.vshhc.base.helper.AccountHelper;
import com.jalsalia.vshhc.base.network.params.AgioActParam;
import com.jalsalia.vshhc.base.network.params.AgioDeleteParam;
import com.jalsalia.vshhc.base.network.params.AgioSectionalInfoParam;
import com.jalsalia.vshhc.base.network.results.AgioActProductListResult;
import com.jalsalia.vshhc.base.network.results.AgioSectionalInfoResult;

public class AgioActiveNetworks extends NetworkBase {

    private AgioActiveNetworks() {}

    public static void getAgioActProductList(int start, String brandId, String warehouse, int limit,String topGids, VipAPICallback callback) {
        AgioActParam apiParam = new AgioActParam();

        apiParam.brandId = brandId;
        apiParam.limit = limit;
        apiParam.start = start;
        apiParam.warehouse = warehouse;
        // The sort id is fixed, so callers cannot change the ordering through this method.
        apiParam.sortId = "product_009";
        apiParam.topGids = topGids;
        // Login is checked through AccountHelper here, while the other two methods use
        // Session.isLogin. Logged-out requests still go out, just without credentials.
        if (AccountHelper.getInstance().isLogin()) {
            apiParam.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
            apiParam.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        }
        AQueryCallbackUtil.get("https://api.shop.example/neptune/agio_act/goods/list/v1", apiParam, AgioActProductListResult.class, callback);
    }

    public static void clearAgioInCart(VipAPICallback callback){
        AgioDeleteParam agioDeleteParam = new AgioDeleteParam();
        // When not logged in, no request is made and the callback receives no call at all.
        if(Session.isLogin()){
            agioDeleteParam.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
            agioDeleteParam.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
            AQueryCallbackUtil.post("https://api.shop.example/neptune/agio_act/cart/delete/v1", agioDeleteParam, BaseResult.class, callback);
        }
    }

    public static void getAgioSectionalInfo(String productIds, VipAPICallback callback){
        AgioSectionalInfoParam apiParam = new AgioSectionalInfoParam();
        // The product ids travel as one string; combining several ids into it is left to the
        // caller.
        apiParam.productIds = productIds;
        apiParam.warehouse = AppConfig.getWareHouse();
        if(Session.isLogin()){
            apiParam.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
            apiParam.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        }
        AQueryCallbackUtil.get("https://api.shop.example/neptune/agio_act/goods/status/v1", apiParam, AgioSectionalInfoResult.class, callback);
    }

}
