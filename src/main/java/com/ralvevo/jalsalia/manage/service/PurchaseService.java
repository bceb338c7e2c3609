/*
 * Loads selling-product data: paged lists of items on sale, one product's sold count, categories
 * with and without counts, and one product's detail. Each method fills a PurchaseParam or
 * SaledParam with a service name and, for most, a field class, then calls a new PurchaseAPI. The
 * reply is parsed only when validateMessage accepts it. These methods keep the reply in a local
 * jsonData that hides the inherited field. Every method lets exceptions propagate and returns null
 * when validation fails.
 */
package com.ralvevo.jalsalia.manage.service;

import android.text.Html;
import android.text.Spanned;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.manage.api.PurchaseAPI;
import com.prisavia.jalsalia.model.PurchaseParam;
import com.ralvevo.jalsalia.manage.api.SaledParam;
import com.prisavia.jalsalia.model.CategoryResult;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseDetailResult;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseResult;
import com.prisavia.jalsalia.model.SaledResult;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;
import com.prisavia.jalsalia.util.SortUtils;

import java.util.List;

public class PurchaseService extends BaseService {
	/**
	 * 获取抢购数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public List<PurchaseResult> getPurchase(int page, int page_size, int cat_id)
			throws Exception {
		List<PurchaseResult> list = null;
		PurchaseParam param = new PurchaseParam();
		PurchaseAPI api = new PurchaseAPI();
		param.setService("vipshan.product.selling.get");
		// The result class is passed instead of a literal field list; PurchaseParam derives the
		// request fields from it.
		param.setFields(PurchaseResult.class);

		param.setPage(page);
		param.setPage_size(page_size);
		param.setCat_id(cat_id);

		String jsonData = api.getPurchase(param);
		MyLog.debug(getClass(), "getPurchase jsonData >> " + jsonData);
		if (validateMessage(jsonData)) {
			list = (List<PurchaseResult>) JsonUtils.parseJson2List(jsonData,
					PurchaseResult.class);
			if (list != null) {
				// Each title_small loses the literal [免邮] tag and is then run through
				// Html.fromHtml to plain text, e.g. "A &amp; B[免邮]" becomes "A & B".
				for (PurchaseResult purchaseResult : list) {
					Spanned title = Html.fromHtml(purchaseResult.title_small
							.replace("[免邮]", ""));
					purchaseResult.setTitle_small(title.toString());
				}
			}
		}
		return list;
	}

	/**
	 * Fetches the sold count for one product id; no field list is set on this request.
	 */
	public SaledResult getSaleNum(String id) throws Exception {
		SaledResult result = null;
		SaledParam param = new SaledParam();
		PurchaseAPI api = new PurchaseAPI();
		param.setService("vipshan.product.detail.saled");
		param.setProducId(id);
		String jsonData = api.getPurchaseSaleNum(param);

		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData,
					SaledResult.class);
		}
		return result;
	}

	// vipshan.product.category.get
	public List<CategoryResult> getCategory() throws Exception {
		List<CategoryResult> result = null;
		
		PurchaseParam param = new PurchaseParam();
		param.setService("vipshan.product.category.get");
		param.setFields(CategoryResult.class);
		PurchaseAPI api = new PurchaseAPI();
		String jsonData = api.getPurchaseCategory(param);
		if (validateMessage(jsonData)) {
			result = (List<CategoryResult>) JsonUtils.parseJson2List(jsonData,
					CategoryResult.class);
			// Categories are ordered by getSequence with "DESC", e.g. sequences 1, 5, 3 come back
			// as 5, 3, 1.
			SortUtils.sort(result, "getSequence", null, null, "DESC");
		}
		return result;
	}

	public List<CategoryResult> getCategoryCount() throws Exception {
		List<CategoryResult> result = null;
		PurchaseParam param = new PurchaseParam();
		param.setService("vipshan.product.selling.getcatcount");
		param.setFields(CategoryResult.class);
		PurchaseAPI api = new PurchaseAPI();
		// Same API method as getCategory; only the service name differs, and no sorting follows.
		String jsonData = api.getPurchaseCategory(param);
		MyLog.i(jsonData);
		if (validateMessage(jsonData)) {
			result = (List<CategoryResult>) JsonUtils.parseJson2List(jsonData,
					CategoryResult.class);
		}
		return result;
	}
	
	public PurchaseDetailResult getPurchaseDetail(String id) throws Exception {
		PurchaseDetailResult result = null;
		SaledParam param = new SaledParam();
		param.setService("vipshan.product.detail.get");
		param.setFields(PurchaseDetailResult.class);
		param.setProducId(id);
		PurchaseAPI api = new PurchaseAPI();
		String jsonData = api.getPurchaseDetail(param);

		if (validateMessage(jsonData)) {

			// Only the first parsed element is returned.
			result = JsonUtils.parseJson2List(jsonData,
					PurchaseDetailResult.class).get(0);
		}
		return result;
	}

	/**
	 * 获取抢购数据
	 * 
	 * @return
	 * @throws Exception
	 */
	public List<PurchaseResult> getPurchase(int page, int page_size,
			int cat_id, String order_type, int sort) throws Exception {
		List<PurchaseResult> list = null;
		PurchaseParam param = new PurchaseParam();
		PurchaseAPI api = new PurchaseAPI();
		param.setService("vipshan.goods.selling.get");
		param.setFields(PurchaseResult.class);

		param.setPage(page);
		param.setPage_size(page_size);
		param.setCat_id(cat_id);
		param.setOrder_type(order_type);
		param.setSort(sort);
		// Adds the application-wide WAREHOUSE_KEY, order type and sort, which the shorter
		// getPurchase overload does not send.
		param.warehouse = BaseApplication.WAREHOUSE_KEY;

		String jsonData = api.getPurchase(param);

		if (validateMessage(jsonData)) {
			list = (List<PurchaseResult>) JsonUtils.parseJson2List(jsonData,
					PurchaseResult.class);
			if (list != null) {
				for (PurchaseResult purchaseResult : list) {
					Spanned title = Html.fromHtml(purchaseResult.title_small
							.replace("[免邮]", ""));
					purchaseResult.setTitle_small(title.toString());
				}
			}
		}
		return list;
	}
}
