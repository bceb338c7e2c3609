/*
 * Loads brand product data: a brand's paged product list, one product's details, and a brand's
 * category list. Each method builds a fresh param with a service name and a comma-separated field
 * list, calls a new API object, and stores the raw reply in the inherited jsonData. The reply is
 * parsed into result objects only when validateMessage accepts it.
 */
package com.ralvevo.jalsalia.manage.service;

import com.ralvevo.jalsalia.manage.api.ProductAPI;
import com.ralvevo.jalsalia.manage.api.ProductsCateAPI;
import com.jalsalia.sdk.middleware.model.club.ProductResult;
import com.ralvevo.jalsalia.manage.model.club.ProductsCateResult;
import com.ralvevo.jalsalia.manage.model.club.ProductsResult;
import com.ralvevo.jalsalia.manage.param.club.ProductParam;
import com.ralvevo.jalsalia.manage.param.club.ProductsParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.prisavia.jalsalia.util.StringHelper;

import java.util.ArrayList;

public class ProductService extends BaseService {

	/**
	 * 获取品牌的全部商品
	 * 
	 * @param brand_id
	 * @param page
	 * @param page_size
	 * @param cat_id
	 * @param filter_stock
	 * @return
	 */
	public ArrayList<ProductsResult> getBrandProducts(int brand_id, int page,
			int page_size, String cat_id, int filter_stock) {
		ArrayList<ProductsResult> list = null;
		ProductAPI api = new ProductAPI();
		ProductsParam param = new ProductsParam();
		param.setService("jalsalia.brand.products.get");
		param.setBrand_id(brand_id);
		param.setPage(page);
		param.setPage_size(page_size);
		param.setCat_id(cat_id);
		param.setFilter_stock(filter_stock);
		param.setFields("product_id,brand_id,product_name,jalsalia_price,market_price,agio,small_image,sale_out");
		try {
			jsonData = api.getClubProducts(param);
			if (validateMessage(jsonData)) {
				list = JsonUtils.parseJson2List(
						jsonData, ProductsResult.class);
			}
			if (list != null) {
				// Each agio has HTML tags removed and every 折 character deleted, e.g.
				// "<b>3.5</b>折" becomes "3.5".
				for (ProductsResult b : list) {
					b.agio = StringHelper.removeHtmlTag(b.agio).replaceAll("折",
							"");
				}
			}
		} catch (Exception e) {
			// Any exception during the call, the parsing or the agio cleanup discards a partly
			// processed list and yields null.
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * 获取商品详情
	 * 
	 * @return
	 */
	public ArrayList<ProductResult> getProduct(int product_id) throws Exception {
		// Starts as an empty list, so a reply rejected by validateMessage returns an empty list
		// rather than null. Exceptions from the API call propagate.
		ArrayList<ProductResult> result = new ArrayList<ProductResult>();
		ProductAPI api = new ProductAPI();
		ProductParam param = new ProductParam();
		param.setService("jalsalia.brand.product.get");
		param.setFields("product_id,brand_id,product_name,jalsalia_price,market_price,agio,small_image,sale_out,standard,wash,color,material,descript,cat_id,img_pre,size_table_html,size_table_html_url");
		param.setProduct_id(product_id);
		jsonData = api.getProduct(param);
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2List(
					jsonData, ProductResult.class);
		}
		return result;
	}

	/**
	 * 获取品牌的全部分类列表
	 * 
	 * @param brand_id
	 * @return
	 */
	public ArrayList<ProductsCateResult> getBrandProductsCate(int brand_id) {
		// Null when validation fails or when an exception is caught and printed.
		ArrayList<ProductsCateResult> result = null;
		ProductsCateAPI api = new ProductsCateAPI();
		ProductsParam param = new ProductsParam();
		param.setService("jalsalia.brand.category.get");
		param.setBrand_id(brand_id);
		param.setFields("cat_id,cat_name");		
		try {
			jsonData = api.getClubProductsCate(param);
			if (validateMessage(jsonData)) {
				result = JsonUtils
						.parseJson2List(jsonData, ProductsCateResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
