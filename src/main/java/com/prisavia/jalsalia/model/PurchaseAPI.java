/*
 * Builds GET requests for purchase data. Each method wraps its parameter object in
 * ParametersUtils, adds the query fields that call needs, and passes the resulting request URL to
 * the inherited doGet, returning its response as a String; any failure propagates as an Exception.
 */
package com.prisavia.jalsalia.model;

import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.prisavia.jalsalia.manage.api.PurchaseBaseAPI;

public class PurchaseAPI extends PurchaseBaseAPI
{
    public String getPurchase(final PurchaseParam param) throws Exception
    {
        ParametersUtils params = new ParametersUtils(param);
        params.addStringParam("page", param.getPage());
        params.addStringParam("page_size", param.getPage_size());
        // warehouse goes through addParam while the other list fields use addStringParam, and the
        // keys catId and orderType differ from their getter names.
        params.addParam("warehouse", param.getWarehouse());
        params.addStringParam("catId", param.getCat_id());
        params.addStringParam("orderType", param.getOrder_type());
        // 排序
        params.addStringParam("sort", param.getSort());

        return doGet(params.getReqURL());
    }

    public String getPurchaseSaleNum(final SaledParam param) throws Exception
    {
        ParametersUtils params = new ParametersUtils(param);
        // Only product_id is added here; getPurchaseDetail also adds warehouse, read from the base
        // parameter type.
        params.addParam("product_id", param.getProductId());
        return doGet(params.getReqURL());
    }

    public String getPurchaseCategory(final PurchaseParam param) throws Exception
    {
        ParametersUtils params = new ParametersUtils(param);
        params.addParam("warehouse", param.getWarehouse());
        return doGet(params.getReqURL());
    }

    public String getPurchaseDetail(final SaledParam param) throws Exception
    {
        ParametersUtils params = new ParametersUtils(param);
        params.addParam("warehouse", param.getWarehouse());
        params.addParam("product_id", param.getProductId());
        return doGet(params.getReqURL());
    }

}
