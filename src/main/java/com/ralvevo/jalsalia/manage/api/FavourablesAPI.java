package com.ralvevo.jalsalia.manage.api;

import com.ralvevo.jalsalia.manage.param.FavourablesListParam;
import com.ralvevo.jalsalia.manage.param.FavourablesParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;

public class FavourablesAPI extends BaseAPI {

    /**
     * Returns addFavourablesIdsParam 增加优惠券
     *
     * @param addFavourablesIdsParam the favourables param
     * @return the add favourables api
     * @throws Exception the exception
     */
    public String addFavourablesAPI(FavourablesParam addFavourablesIdsParam) throws Exception {
        ParametersUtils params = new ParametersUtils(addFavourablesIdsParam);
        params.addParam("favourable_code", addFavourablesIdsParam.getFavourable_code());
        params.addParam("user_token", addFavourablesIdsParam.getUser_token());
        params.addParam("warehouse", addFavourablesIdsParam.getWarehouse());
        params.addParam("login_id", addFavourablesIdsParam.getLogin_id());
        return super.doGet(params.getReqURL());
    }

    /**
     * Returns getFavourablesIdsParam 可用优惠券列表
     *
     * @param getFavourablesIdsParam the favourables list param
     * @return the favourables api
     * @throws Exception the exception
     */
    public String getFavourablesAPI(FavourablesListParam getFavourablesIdsParam) throws Exception {
        ParametersUtils params = new ParametersUtils(getFavourablesIdsParam);
        params.addParam("user_token", getFavourablesIdsParam.getUser_token());
        params.addParam("login_id", getFavourablesIdsParam.getLogin_id());
        return super.doGet(params.getReqURL());
    }
}
