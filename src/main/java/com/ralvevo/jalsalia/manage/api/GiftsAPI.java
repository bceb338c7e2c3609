package com.ralvevo.jalsalia.manage.api;

import com.ralvevo.jalsalia.manage.param.GiftsListParam;
import com.ralvevo.jalsalia.manage.param.GiftsParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;

public class GiftsAPI extends BaseAPI {

    /**
     * Returns addGiftsIdParam 增加赠品
     *
     * @param giftsIdParam the gifts id param
     * @return the add gifts api
     * @throws Exception the exception
     */
    public String addGiftsAPI(GiftsParam giftsIdParam) throws Exception {
        ParametersUtils params = new ParametersUtils(giftsIdParam);
        params.addParam("favourable_code", giftsIdParam.getFavourable_code());
        params.addParam("user_token", giftsIdParam.getUser_token());
        params.addParam("warehouse", giftsIdParam.getWarehouse());
        return super.doGet(params.getReqURL());
    }

    /**
     * Returns getGiftsParam 赠品列表
     *
     * @param giftsParam the gifts param
     * @return the gifts api
     * @throws Exception the exception
     */
    public String getGiftsAPI(GiftsListParam giftsParam) throws Exception {
        ParametersUtils params = new ParametersUtils(giftsParam);
        params.addParam("user_token", giftsParam.getUser_token());
        return super.doGet(params.getReqURL());
    }
}
