/*
 * Runs search requests through the intermediate URL built on HTTP_SWITCH_DO_URL. classificationAPI
 * and searchHotKey add no keys and use GET, while searchKeyword uses POST.
 */
package com.ralvevo.jalsalia.manage.api;

import com.ralvevo.jalsalia.common.Constants;
import com.jalsalia.sdk.middleware.param.BaseParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.ralvevo.jalsalia.manage.param.SearchParam;

/**
 * 搜索
 */
public class SearchAPI extends BaseAPI {
	
	public String classificationAPI(BaseParam param) throws Exception{
		ParametersUtils parametersUtils = new ParametersUtils(param);
		return doGet(parametersUtils.getIntermediateReqURL(Constants.HTTP_SWITCH_DO_URL));
	}

	public String searchHotKey(BaseParam searchParam) throws Exception {
		ParametersUtils util = new ParametersUtils(searchParam);
		return doGet(util.getIntermediateReqURL(Constants.HTTP_SWITCH_DO_URL));
	}

	/**
	 * 搜索接口
	 * @param searchParam
	 * @return
	 * @throws Exception
	 */
	public String searchKeyword(SearchParam searchParam) throws Exception {
		ParametersUtils util = new ParametersUtils(searchParam);
		// The keywords are not added to the URL. They are passed to doPost together with the
		// "utf-8" charset name.
		return doPost(util.getIntermediateReqURL(Constants.HTTP_SWITCH_DO_URL),"utf-8", searchParam.getKeywords());
	}
	
}
