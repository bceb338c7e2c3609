/*
 * Fetches product and category data for a brand. The ProductsAPI-based methods fill a param
 * object, keep the raw response in the inherited jsonData field and parse it only when
 * validateMessage accepts it; the parsed product lists then have their agio text cleaned. The
 * SimpleApi-based methods pass a service path and parameters to JalsaliaService, which does the
 * request and the parsing.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.ProductsAPI;
import com.jalsalia.sdk.middleware.model.BrandCatResult;
import com.jalsalia.sdk.middleware.model.NewTopProductResult;
import com.jalsalia.sdk.middleware.model.NewVipProductResult;
import com.jalsalia.sdk.middleware.model.ProductWaterMarkResult;
import com.jalsalia.sdk.middleware.model.VipProductResult;
import com.jalsalia.sdk.middleware.param.BrandParam;
import com.jalsalia.sdk.middleware.param.NewVipProductParam;
import com.jalsalia.sdk.middleware.param.VipProductParam;
import com.jalsalia.sdk.rest.RestList;
import com.jalsalia.sdk.rest.SimpleApi;
import com.jalsalia.sdk.rest.JalsaliaService;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.StringHelper;

import java.util.ArrayList;

/**
 * 大牌精品相关接口
 */
public class VipProductService extends BaseService{

	/**
	 * Used to construct ProductsAPI and for the JalsaliaService calls; apart from the inherited
	 * jsonData, all other state lives inside each call.
	 */
	private  Context context;
	public VipProductService(Context context) {
		this.context=context;
	}
	
	/**
	 * getProducts<br>
	 * 
	 * 根据品牌号获取商品<br>
	 * 
	 * @param brand_id 品牌ID
	 * 
	 * @return 返回{@link VipProductResult}实体的集合
	 * 返回为null时有可能是后台出错
	 */
	public ArrayList<VipProductResult> getProducts(int brand_id)throws Exception {
		ArrayList<VipProductResult> products=null;
		ProductsAPI api=new ProductsAPI(context);
		VipProductParam param=new VipProductParam();
		param.setService("platform_product_exclusive_get");
		param.setFields("product_id,market_price,jalsalia_price,small_image,agio,product_name,sale_out,cat_id");
		param.setBrand_id(brand_id);
		
		jsonData =api.getSpecailProducts(param);
		if(validateMessage(jsonData)){
			products=JsonUtils.parseJson2List(jsonData, VipProductResult.class);
		}
		// products stays null when validateMessage rejects the response, and this loop is then
		// skipped; otherwise StringHelper.removeHtmlTag runs on each agio and every 折 character is
		// then removed, so a value such as 8.5折 becomes 8.5.
		if(products != null){
			for (VipProductResult p : products) {
				p.setAgio(StringHelper.removeHtmlTag(p.getAgio()).replaceAll("折", ""));
			}
		}
		return products;
	}
	
	/**
	 * getJalsaliaBrandCat<br>
	 * 
	 * 分类属性<br>
	 * 
	 * @param brand_id 品牌ID
	 * 
	 * @return 返回{@link BrandCatResult}实体
	 * 返回为null时有可能是后台出错
	 */
	public BrandCatResult getJalsaliaBrandCat(int brand_id){
		BrandCatResult brandCatResult=null;
		ProductsAPI api=new ProductsAPI(context);
		BrandParam param=new BrandParam();
		param.setService("jalsalia.brand.cat.get");
		param.setBrand_id(brand_id);
		// Any exception from the request or parsing is printed and swallowed, so this method never
		// throws, and null means either a failure or a rejected response.
		try {
			jsonData=api.getBrandCat(param);
			if(validateMessage(jsonData)) { 
				brandCatResult= JsonUtils.parseJson2Obj(jsonData,BrandCatResult.class);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return brandCatResult;
	}
	
	/**
	 * getNewProducts<br>
	 * 
	 * 获取品牌热卖<br>
	 * 
	 * @param brand_id 品牌ID
	 * 
	 * @return 返回{@link NewVipProductResult}实体
	 * 返回为null时有可能是后台出错
	 */

	public NewVipProductResult getNewProducts(int brand_id,int page, int page_size,String cat_id ,int filter_stock,
			int sort,String size_name, String brand_sn,String user_id,String ip,String accessType,String token)throws Exception {
		NewVipProductResult prodResult=null;
		ProductsAPI api=new ProductsAPI(context);
		NewVipProductParam param=new NewVipProductParam();
		param.setService("jalsalia.brand.productsnew.get");
		param.setFields("brand_banner,brand_about,product_id,product_name,jalsalia_price,market_price,agio,small_image,sale_out,cat_id,filter_stock,story,brand,products,code,msg,special_price,fav_price,icons");
		param.setBrand_id(brand_id);
		param.setCat_id(cat_id);
		param.setPage(page);
		param.setPage_size(page_size);
		param.setFilter_stock(filter_stock);
		param.setSort(sort);
		param.setSize_name(size_name);
		param.setBrand_store_sn(brand_sn);
		param.setUser_id(user_id);
		param.setAccess_type(accessType);
		param.setIp(ip);
		param.setUser_token(token);
		// The category type is fixed to 1 on every request.
		param.setCat_type("1");

        jsonData=api.getProducts(param);
        // The response is validated twice: first the whole body, then the data member extracted
        // from it, and only that inner JSON is parsed into NewVipProductResult.
        if(validateMessage(jsonData)) {
        	jsonData=JsonUtils.getJson2String(jsonData, "data");
        	if(validateMessage(jsonData)) {
                prodResult=JsonUtils.parseJson2Obj(jsonData,NewVipProductResult.class);
            }
        }


		// Same agio cleanup as getProducts, guarded against both a null result and a null product
		// list.
		if(prodResult != null && prodResult.getProducts() != null){
			for (VipProductResult p : prodResult.getProducts()) {
				p.setAgio(StringHelper.removeHtmlTag(p.getAgio()).replaceAll("折", ""));
			}
		}

		return prodResult;
	}
	
	
	/**
	 * getTopProducts<br>
	 * <br>
	 * @param brand_store_sn 品牌号
	 * @param top_type TOP类型
	 * 
	 * @return 返回{@link NewTopProductResult}实体
	 * 返回为null时有可能是后台出错
	 * @throws Exception
	 */
	public NewTopProductResult getTopProducts(String brand_store_sn, String top_type) throws Exception {
		// Sends the brand store number as id and the TOP type as type to /goods/top_list/v1, and
		// JalsaliaService.getResult2Obj parses the reply into NewTopProductResult.
		SimpleApi api = new SimpleApi();
		api.setService("/goods/top_list/v1");
		api.setParam("id", brand_store_sn);
		api.setParam("type", top_type);
		return JalsaliaService.getResult2Obj(context, api, NewTopProductResult.class);
	}
	
	public RestList<ProductWaterMarkResult> getProductWaterMark(String product_ids) throws Exception{
		SimpleApi api = new SimpleApi();
		api.setService("/goods/top_list/v1");
		return JalsaliaService.getRestList(context, api, ProductWaterMarkResult.class);
	}
}
