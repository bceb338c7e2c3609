/*
 * Fetches product lists, sale counts, categories and product details from the remote API. Each
 * method sets a service name and fields on a parameter object and calls PurchaseAPI. Each reply
 * goes through validateMessage, then JsonUtils. A rejected reply yields null, while
 * NotForSaleException and any other failure propagate to the caller.
 */
package com.prisavia.jalsalia.manage.service;

import android.text.Html;
import android.text.Spanned;

import com.prisavia.jalsalia.model.CategoryResult;
import com.prisavia.jalsalia.model.PurchaseAPI;
import com.prisavia.jalsalia.model.PurchaseDetailResult;
import com.prisavia.jalsalia.model.PurchaseParam;
import com.prisavia.jalsalia.model.PurchaseResult;
import com.prisavia.jalsalia.model.SaledParam;
import com.prisavia.jalsalia.model.SaledResult;
import com.prisavia.jalsalia.util.SortUtils;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.SdkConfig;

import java.util.List;

public class PurchaseService extends PurchaseBaseService {

	public List<PurchaseResult> getPurchase(int page, int page_size, int cat_id)
			throws Exception {
		List<PurchaseResult> list = null;

		PurchaseParam param = new PurchaseParam();
		PurchaseAPI api = new PurchaseAPI();
		param.setService("vipshan.product.selling.get");
		param.setFields(PurchaseResult.class);
		param.setPage(page);
		param.setPage_size(page_size);
		param.setCat_id(cat_id);
		String json = api.getPurchase(param);
		if (validateMessage(json)) {
			list = JsonUtils.parseJson2List(json, PurchaseResult.class);
			// Strips the "[免邮]" marker, then lets Html.fromHtml drop tags and decode entities. For
			// example, "[免邮]A&amp;B" becomes "A&B".
			if (list != null) {
				for (PurchaseResult purchaseResult : list) {
					Spanned title = Html
							.fromHtml(purchaseResult.title_small.replace(
									"[免邮]", ""));
					purchaseResult.setTitle_small(title.toString());
				}
			}
		}
		return list;
	}

	public SaledResult getSaleNum(String id) throws Exception {
		SaledResult list = null;

		SaledParam param = new SaledParam();
		PurchaseAPI api = new PurchaseAPI();
		param.setService("vipshan.product.detail.saled");
		param.setProducId(id);
		String json = api.getPurchaseSaleNum(param);
		if (validateMessage(json)) {
			list = JsonUtils.parseJson2Obj(json, SaledResult.class);
		}
		return list;
	}

	public List<CategoryResult> getCategory() throws Exception {
		List<CategoryResult> list = null;

		PurchaseParam param = new PurchaseParam();
		param.setService("vipshan.product.category.get");
		param.setFields(CategoryResult.class);
		PurchaseAPI api = new PurchaseAPI();
		String json = api.getPurchaseCategory(param);
		if (validateMessage(json)) {
			list = JsonUtils.parseJson2List(json, CategoryResult.class);
			// Sorted by the getSequence value in descending order, as requested from SortUtils.
			SortUtils.sort(list, "getSequence", null, null, "DESC");
		}
		return list;
	}

	public List<CategoryResult> getCategoryCount() throws Exception {
		List<CategoryResult> list = null;

		PurchaseParam param = new PurchaseParam();
		param.setService("vipshan.product.selling.getcatcount");
		param.setFields(CategoryResult.class);
		PurchaseAPI api = new PurchaseAPI();
		// Uses the same category endpoint call as getCategory, but with a different service name
		// and without sorting.
		String json = api.getPurchaseCategory(param);
		if (validateMessage(json)) {
			list = JsonUtils.parseJson2List(json, CategoryResult.class);
		}
		return list;
	}

	public PurchaseDetailResult getPurchaseDetail(String id) throws Exception {
		PurchaseDetailResult list = null;

		SaledParam param = new SaledParam();
		param.setService("vipshan.product.detail.get");
		param.setFields(PurchaseDetailResult.class);
		param.setProducId(id);
		PurchaseAPI api = new PurchaseAPI();
		String json = api.getPurchaseDetail(param);
		if (validateMessage(json)) {
			// Only the first parsed item is returned, so a valid reply must hold at least one.
			list = (JsonUtils
					.parseJson2List(json, PurchaseDetailResult.class)).get(0);
		}
		return list;
	}

	/**
	 * 获取在售商品列表
	 * 
	 * @param page
	 *            页数
	 * @param page_size
	 *            页面容量
	 * @param cat_id
	 *            分类ID
	 * @param order_type
	 *            排序类型
	 * @param sort
	 *            排序方式
	 * @throws Exception
	 */
	public List<PurchaseResult> getPurchase(int page, int page_size,
			int cat_id, String order_type, int sort) throws Exception {
		List<PurchaseResult> list = null;

		PurchaseParam param = new PurchaseParam();
		PurchaseAPI api = new PurchaseAPI();
		// Unlike the short getPurchase, this calls a different service name and also sends
		// ordering, sort and the warehouse configured in SdkConfig.
		param.setService("vipshan.goods.selling.get");
		param.setFields(PurchaseResult.class);
		param.setPage(page);
		param.setPage_size(page_size);
		param.setCat_id(cat_id);
		param.setOrder_type(order_type);
		param.setSort(sort);
		param.warehouse = SdkConfig.self().getWarehouse();
		String json = api.getPurchase(param);
		if (validateMessage(json)) {
			list = JsonUtils.parseJson2List(json, PurchaseResult.class);
			if (list != null) {
				for (PurchaseResult purchaseResult : list) {
					Spanned title = Html
							.fromHtml(purchaseResult.title_small.replace(
									"[免邮]", ""));
					purchaseResult.setTitle_small(title.toString());
				}
			}
		}
		return list;
	}
}
