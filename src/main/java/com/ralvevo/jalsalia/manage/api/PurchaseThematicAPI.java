/*
 * Fetches thematic purchase pages by GET, filtered by warehouse and brand_id. The page and
 * page_size values are converted through String.valueOf before they are added.
 */
package com.ralvevo.jalsalia.manage.api;

import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.ralvevo.jalsalia.manage.param.PurchaseThematicParam;

public class PurchaseThematicAPI extends BaseAPI {
    public String getPurchaseThematic(PurchaseThematicParam param) throws Exception {
        ParametersUtils util = new ParametersUtils(param);
        util.addParam("warehouse", param.getWarehouse());
        util.addParam("brand_id", param.getBrand_id());
        util.addParam("page", String.valueOf(param.getPage()));
        util.addParam("page_size", String.valueOf(param.getPage_size()));
        return doGet(util.getReqURL());
    }
}
