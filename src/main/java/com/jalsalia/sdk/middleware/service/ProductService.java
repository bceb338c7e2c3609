/*
 * Loads product details for one product id, either the general product or a beauty-category
 * detail, and looks up stock for a comma-separated list of ids. The two detail methods fill a
 * ProductParam with a service name and a field list and send it through ProductAPI. They parse the
 * JSON only when the inherited validateMessage accepts it, and otherwise return null. Stock goes
 * through ProductStockApi, which makes its own request and returns the list.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.middleware.api.ProductAPI;
import com.jalsalia.sdk.middleware.model.ProductsStockResult;
import com.jalsalia.sdk.middleware.model.club.NewProductDetailResult;
import com.jalsalia.sdk.middleware.model.club.ProductResult;
import com.jalsalia.sdk.middleware.param.ProductParam;
import com.jalsalia.sdk.rest.api.ProductStockApi;
import com.jalsalia.sdk.util.JsonUtils;

import java.util.List;

import org.json.JSONException;

/**
 * 商品详情接口
 */
public class ProductService extends BaseService {	
	private Context context;
	
	public ProductService(Context context) {
		this.context = context;
	}

    public NewProductDetailResult getProductNew(int product_id) throws Exception{
        String jsonData = null;
        NewProductDetailResult result = null;
        ProductAPI api = new ProductAPI(context);
        ProductParam param = new ProductParam();
        param.setService("jalsalia.brand.productnew.get");
        param.setClient_type("android");
        // The requested fields form one comma-separated string with no spaces, split over several
        // literals that are joined at compile time.
        param.setFields("is_supplier,product_id,brand_id,brand_name,product_name,jalsalia_price,market_price,agio," +
                "small_image,sale_out,standard,wash,color,material,merchandise_sn,size_table_html_url,img_pre," +
                "size_table_html,descript,special_price,fav_price,sell_time_to,sell_time_from");
        param.setProduct_id(product_id);

        jsonData = api.getProductNew(param);

        if(validateMessage(jsonData)){
            result = JsonUtils.parseJson2Obj(jsonData, NewProductDetailResult.class);
        }

        return result;
    }

    public ProductResult getMeiZhuangDetail(int product_id) throws Exception{
        ProductResult result = null;
        ProductAPI api = new ProductAPI(context);
        ProductParam param = new ProductParam();
        param.setService("jalsalia.brand.beauty.detail");
        // Unlike getProductNew, the field list here is derived from the ProductResult class
        // itself, and no client type is set.
        param.setFields(ProductResult.class);
        param.setProduct_id(product_id);

        // jsonData is not declared in this method, so it is the inherited field; it keeps this
        // response until the next call on the instance overwrites it.
        jsonData = api.getProduct(param);

        if(validateMessage(jsonData)){
            result = JsonUtils.parseJson2Obj(jsonData, ProductResult.class);
        }
        return result;
    }
	
	/**
	 * 获取商品库存
	 * @param product_ids 商品id，逗号分隔
	 */
	public List<ProductsStockResult> getProductsStock(String product_ids) throws JalsaLiaException, JSONException {
        ProductStockApi api = new ProductStockApi();
        api.product_ids =product_ids;
        return api.getData(context);
	}

}
