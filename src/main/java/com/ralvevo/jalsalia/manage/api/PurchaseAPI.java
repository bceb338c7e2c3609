/*
 * Queries purchase listings, categories, sale counts and details by GET. PurchaseParam drives the
 * listing and category calls. SaledParam, declared in this package, drives the sale-count and
 * detail calls, which are keyed by product id. Each call builds its own ParametersUtils, so none
 * depends on another.
 */
package com.ralvevo.jalsalia.manage.api;

import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.prisavia.jalsalia.model.PurchaseParam;

public class PurchaseAPI extends BaseAPI {
    public String getPurchase(PurchaseParam purchaseParam) throws Exception {
        ParametersUtils util = new ParametersUtils(purchaseParam);
        util.addStringParam("page", purchaseParam.getPage());
        util.addStringParam("page_size", purchaseParam.getPage_size());
        util.addParam("warehouse", purchaseParam.getWarehouse());
        // The category and order-type values go out under the camelCase keys catId and orderType,
        // unlike the snake_case keys beside them.
        util.addStringParam("catId", purchaseParam.getCat_id());
        util.addStringParam("orderType", purchaseParam.getOrder_type());
        util.addStringParam("sort", purchaseParam.getSort());
        return doGet(util.getReqURL());
    }

    public String getPurchaseSaleNum(SaledParam purchaseParam) throws Exception {
        ParametersUtils util = new ParametersUtils(purchaseParam);
        util.addParam("product_id", purchaseParam.getProductId());
        return doGet(util.getReqURL());
    }

    public String getPurchaseCategory(PurchaseParam purchaseParam) throws Exception {
        ParametersUtils util = new ParametersUtils(purchaseParam);
        util.addParam("warehouse", purchaseParam.getWarehouse());
        return doGet(util.getReqURL());
    }

    public String getPurchaseDetail(SaledParam purchaseParam) throws Exception {
        ParametersUtils util = new ParametersUtils(purchaseParam);
        // getWarehouse is inherited from BaseParam, since SaledParam declares only product_id.
        util.addParam("warehouse", purchaseParam.getWarehouse());
        util.addParam("product_id", purchaseParam.getProductId());
        return doGet(util.getReqURL());
    }
}
