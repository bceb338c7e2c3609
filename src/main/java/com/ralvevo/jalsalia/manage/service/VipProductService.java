/*
 * Loads a brand's product pages, its category list and a single product's details, parsing each
 * JSON reply into a list. getProducs lets exceptions propagate. getBrandProducts and
 * getBrandProductsCate catch them, print the stack trace and return whatever result they had,
 * usually null. Both product-list methods remove the 折 character from each agio value after
 * StringHelper.removeHtmlTag. getProduct rewrites an empty img_pre string into an empty array
 * before parsing, and returns an empty list rather than null when validation fails.
 */
package com.ralvevo.jalsalia.manage.service;

import android.util.Log;

import com.ralvevo.jalsalia.manage.api.ProductAPI;
import com.ralvevo.jalsalia.manage.api.ProductsAPI;
import com.ralvevo.jalsalia.manage.api.ProductsCateAPI;
import com.jalsalia.sdk.middleware.model.VipProductResult;
import com.jalsalia.sdk.middleware.model.club.ProductResult;
import com.ralvevo.jalsalia.manage.model.club.ProductsCateResult;
import com.jalsalia.sdk.middleware.param.VipProductParam;
import com.ralvevo.jalsalia.manage.param.club.ProductsParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.prisavia.jalsalia.util.StringHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class VipProductService extends BaseService {
    /**
     * Only getProduct uses these fields; the list methods build their own local API and param
     * objects.
     */
    private ProductsAPI api;
    private VipProductParam param;
    
    /**
     * 获取品牌的商品列表
     * @param brand_id
     * @param page
     * @param page_size
     * @param cat_id
     * @param filter_stock
     * @return
     * @throws Exception
     */
    public ArrayList<VipProductResult> getProducs(int brand_id, int page, int page_size, String cat_id, int filter_stock) throws Exception{
        ArrayList<VipProductResult> list = null;
        ProductsAPI api = new ProductsAPI();
        VipProductParam param = new VipProductParam();
        // Same service as getBrandProducts, but called through ProductsAPI with VipProductParam,
        // and with a field list that adds cat_id and leaves out brand_id.
        param.setService("jalsalia.brand.products.get");
        param.setFields("product_id,market_price,jalsalia_price,small_image,agio,product_name,sale_out,cat_id");
        param.setBrand_id(brand_id);
        param.setCat_id(cat_id);
        param.setPage(page);
        param.setPage_size(page_size);
        param.setFilter_stock(filter_stock);

        jsonData = api.getProducts(param);
        if (validateMessage(jsonData)) {
            list = JsonUtils.parseJson2List(jsonData,
                    VipProductResult.class);
        }
        
        // Each item's agio is passed through StringHelper.removeHtmlTag and then has every 折
        // dropped, e.g. "7.5折" becomes "7.5".
        if(list != null){
            for(Iterator<VipProductResult> it = list.iterator();it.hasNext();){
                VipProductResult b = it.next();
                b.setAgio(StringHelper.removeHtmlTag(b.getAgio()).replaceAll("折", ""));
            }
        }
        return list;
    }
    
    /**
     * 获取品牌的商品
     * @param id
     * @param page
     * @param page_size
     * @param cat_id
     * @param filter_stock
     * @return
     */
    public ArrayList<VipProductResult> getBrandProducts(int id,int page,int page_size,String cat_id,int filter_stock) {
        ArrayList<VipProductResult> result = null;
        ProductAPI api = new ProductAPI();
        ProductsParam param = new ProductsParam();
        param.setService("jalsalia.brand.products.get");
        param.setBrand_id(id);
        param.setPage(page);
        param.setPage_size(page_size);
        param.setCat_id(cat_id);
        param.setFilter_stock(filter_stock);
        param.setFields("product_id,brand_id,product_name,jalsalia_price,market_price,agio,small_image,sale_out");
        // Any exception, including one thrown during parsing or agio cleanup, is caught and
        // printed, so callers get null instead of an error.
        try {
            jsonData = api.getClubProducts(param);
            if (validateMessage(jsonData)) {
                result = JsonUtils.parseJson2List(jsonData, VipProductResult.class);
            }
            
            // Same agio cleanup as in getProducs.
            if(result != null){
                for(Iterator<VipProductResult> it = result.iterator();it.hasNext();){
                    VipProductResult b = it.next();
                    b.setAgio(StringHelper.removeHtmlTag(b.getAgio()).replaceAll("折", ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 获取品牌的商品类别列表
     * @param brand_id
     * @return
     */
    public ArrayList<ProductsCateResult> getBrandProductsCate(int brand_id) {
        ArrayList<ProductsCateResult> result = null;
        ProductsCateAPI api = new ProductsCateAPI();
        ProductsParam param = new ProductsParam();
        param.setService("jalsalia.brand.category.get");
        param.setBrand_id(brand_id);
        param.setFields("cat_id,cat_name");
        // Failures are caught and printed; callers get null both on an error and when
        // validateMessage rejects the reply.
        try {
            jsonData = api.getClubProductsCate(param);
            if (validateMessage(jsonData)) {
                result = JsonUtils.parseJson2List(jsonData, ProductsCateResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * 根据id获取商品信息
     * @param product_id
     * @return
     * @throws Exception
     */
    public ArrayList<ProductResult> getProduct(int product_id) throws Exception {
        // Starts as an empty list, so a rejected reply returns an empty list, not null.
        ArrayList<ProductResult> result = new ArrayList<ProductResult>();
        api = new ProductsAPI();
        param = new VipProductParam();
        param.setService("jalsalia.brand.product.get");
        param.setFields("product_id,brand_id,product_name,jalsalia_price,market_price,agio,small_image,sale_out,standard,"
                + "wash,color,material,descript,cat_id,img_pre,size_table_html");
        param.setProduct_id(product_id);

        jsonData = api.getProduct(param);
        // An empty img_pre string is rewritten to an empty array, e.g. "img_pre":"" becomes
        // "img_pre":[], so an empty img_pre reaches the parser as an array instead of a string.
        String imgPre = "\"img_pre\":\"\"";
        String imgRepStr = "\"img_pre\":[]";
        if (jsonData.indexOf(imgPre) > 0) {
            jsonData = jsonData.replace(imgPre, imgRepStr);
        }

        // Logged on every call, not just when Config.DEBUG is set.
        Log.i("jsonData : ", jsonData);
        if (validateMessage(jsonData)) {
            result = JsonUtils.parseJson2List(jsonData,
                    ProductResult.class);
        }
        return result;
    }
}
