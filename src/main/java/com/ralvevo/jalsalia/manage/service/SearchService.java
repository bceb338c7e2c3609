/*
 * Serves search: the brand classification list, hot keywords, and keyword search over products.
 * Each method sends a service name through a new SearchAPI and stores the reply in the inherited
 * jsonData. It parses a list only when validateMessage accepts the reply, otherwise returns null,
 * and lets exceptions propagate.
 */
package com.ralvevo.jalsalia.manage.service;

import com.ralvevo.jalsalia.manage.api.SearchAPI;
import com.ralvevo.jalsalia.manage.model.ClassificationResult;
import com.ralvevo.jalsalia.manage.model.HotKeyResult;
import com.jalsalia.sdk.middleware.model.VipProductResult;
import com.jalsalia.sdk.middleware.param.BaseParam;
import com.ralvevo.jalsalia.manage.param.SearchParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.prisavia.jalsalia.util.StringHelper;

import java.util.List;

public class SearchService extends BaseService {

	/**
	 * 分类列表
	 */
	public List<ClassificationResult> classificationList() throws Exception {
		List<ClassificationResult> resultList = null;
		SearchAPI api = new SearchAPI();
		BaseParam param = new BaseParam();
		param.setService("platform.brandclassfy.get");
		param.setFields(ClassificationResult.class);
		jsonData = api.classificationAPI(param);
		if (validateMessage(jsonData)) {
			resultList = (List<ClassificationResult>) JsonUtils
					.parseJson2List(jsonData, ClassificationResult.class);
		}
		return resultList;
	}

	/**
	 * 热词
	 */
	public List<HotKeyResult> searchHotKey() throws Exception {
		List<HotKeyResult> hotkeys = null;
		SearchAPI searchAPI = new SearchAPI();
		BaseParam hotkeyParam = new BaseParam();
		// No field list is set for hot keywords, unlike the other two requests.
		hotkeyParam.setService("platform.hotkey.get");
		jsonData = searchAPI.searchHotKey(hotkeyParam);
		if (validateMessage(jsonData)) {
			hotkeys = (List<HotKeyResult>) JsonUtils.parseJson2List(jsonData,
					HotKeyResult.class);
		}
		return hotkeys;
	}

	public List<VipProductResult> searchKeyword(String keywords)
			throws Exception {
		List<VipProductResult> result = null;
		SearchAPI searchAPI = new SearchAPI();
		SearchParam searchParam = new SearchParam();
		searchParam.setKeywords(keywords);
		searchParam.setFields("product_id,market_price,jalsalia_price,small_image,agio,product_name,sale_out,cat_id");
		searchParam.setService("platform.solr.search");
		jsonData = searchAPI.searchKeyword(searchParam);
		if (validateMessage(jsonData)) {
			result = (List<VipProductResult>) JsonUtils.parseJson2List(
					jsonData, VipProductResult.class);
		}
		// Each agio is cleaned as in ProductService: HTML tags are removed and every 折 deleted,
		// e.g. "<b>8</b>折" becomes "8". Here an exception propagates instead of turning into null.
		if (result != null) {
			for (VipProductResult b : result) {
				b.setAgio(StringHelper.removeHtmlTag(b.getAgio()).replaceAll(
						"折", ""));
			}
		}
		return result;
	}
}
