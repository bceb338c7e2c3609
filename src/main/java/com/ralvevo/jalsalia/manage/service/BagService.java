/*
 * Sends cart and SKU requests and turns the replies into cart models. Each method fills a
 * parameter object with a service name, the fields to return and the user token, then sends it
 * through BagAPI or NewCartAPI and logs the raw reply. A reply is parsed only when the inherited
 * validateMessage accepts it. Most methods store the reply in the inherited jsonData field, so all
 * calls on one instance share it. The static counters reduce a parsed cart list to an item total
 * or a cart id. newAddCart and getNewCart catch their exceptions and return null; the other
 * request methods let exceptions reach the caller.
 */
package com.ralvevo.jalsalia.manage.service;

import android.text.TextUtils;

import com.ralvevo.jalsalia.manage.api.BagAPI;
import com.ralvevo.jalsalia.manage.api.CartParam;
import com.ralvevo.jalsalia.manage.api.NewCartAPI;
import com.ralvevo.jalsalia.manage.api.SaledParam;
import com.ralvevo.jalsalia.manage.model.MultiSupplierCart;
import com.jalsalia.sdk.middleware.model.OpResult;
import com.jalsalia.sdk.middleware.model.purchase.CartResult;
import com.ralvevo.jalsalia.manage.model.purchase.ProductSkuResult;
import com.jalsalia.sdk.middleware.model.ShoppingCartExtResult;
import com.ralvevo.jalsalia.manage.param.CartMergeParam;
import com.ralvevo.jalsalia.manage.param.NewCartParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;

import java.util.ArrayList;
import java.util.List;

public class BagService extends BaseService
{

    /**
     * Keeps the reply in a local string rather than the shared field. Returns null when
     * validateMessage rejects the reply; a "NOT_FOR_SALE" reply throws instead.
     */
    public List<ProductSkuResult> getSku(String product_id) throws Exception
    {
        List<ProductSkuResult> list = null;
        SaledParam param = new SaledParam();
        BagAPI api = new BagAPI();
        param.setService("jalsalia.product.sku.get");
        param.setFields(ProductSkuResult.class);
        param.setProducId(product_id);
        String jsonData = api.getSku(param);
        MyLog.debug(getClass(), jsonData);
        if (validateMessage(jsonData))
        {
            list = (List<ProductSkuResult>) JsonUtils.parseJson2List(jsonData, ProductSkuResult.class);
        }
        return list;
    }

    /**
     * Returns -1 whenever the cart reply is rejected. An empty cart answered as "[]" is rejected
     * too, so it yields -1 rather than 0.
     */
    public int getCartNum(String user_token) throws Exception
    {
    	ArrayList<CartResult> list = getVipCart(user_token);
        return getCartCount(list);
    }

    /**
     * Sends the same request as getCart but returns an ArrayList. The result is null on a rejected
     * reply.
     */
    public ArrayList<CartResult> getVipCart(String user_token) throws Exception
    {
    	ArrayList<CartResult> list = null;
        CartParam param = new CartParam();
        BagAPI api = new BagAPI();
        param.setService("jalsalia.shop.cart.get");
        param.setFields(CartResult.class);
        param.setUser_token(user_token);
        jsonData = api.getCart(param);
        MyLog.debug(getClass(), jsonData);
        if (validateMessage(jsonData))
        {
            list = JsonUtils.parseJson2List(jsonData, CartResult.class);
        }
        return list;
    }
    
    /**
     * Same service name as the one-argument version; the page number goes to BagAPI.getVipCart
     * alongside the parameters.
     */
    public ArrayList<CartResult> getVipCart(String user_token,int page) throws Exception
    {
    	ArrayList<CartResult> list = null;
        CartParam param = new CartParam();
        BagAPI api = new BagAPI();
        param.setService("jalsalia.shop.cart.get");
        param.setFields(CartResult.class);
        param.setUser_token(user_token);
        jsonData = api.getVipCart(param,page);
        MyLog.debug(getClass(), jsonData);
        if (validateMessage(jsonData))
        {
            list = JsonUtils.parseJson2List(jsonData, CartResult.class);
        }
        return list;
    }

    public List<CartResult> getCart(String user_token) throws Exception
    {
        List<CartResult> list = null;
        CartParam param = new CartParam();
        BagAPI api = new BagAPI();
        param.setService("jalsalia.shop.cart.get");
        param.setFields(CartResult.class);
        param.setUser_token(user_token);
        jsonData = api.getCart(param);
        MyLog.debug(getClass(), jsonData);
        if (validateMessage(jsonData))
        {
            list = (List<CartResult>) JsonUtils.parseJson2List(jsonData, CartResult.class);
        }
        return list;
    }

    /**
     * productSku must be non-null because its sku id is read before sending. selectNun is sent as
     * the quantity. The result is the cart lines from the reply, or null.
     */
    public List<CartResult> addCart(String user_token, ProductSkuResult productSku, int selectNun) throws Exception
    {
        List<CartResult> list = null;
        CartParam param = new CartParam();
        BagAPI api = new BagAPI();
        param.setService("jalsalia.shop.cart.add");
        param.setFields(CartResult.class);
        param.setUser_token(user_token);
        param.setSku_id(productSku.getSku_id());
        param.setNum(selectNun);
        jsonData = api.addCart(param);
        MyLog.debug(getClass(), jsonData);
        if (validateMessage(jsonData))
        {
            list = (List<CartResult>) JsonUtils.parseJson2List(jsonData, CartResult.class);
        }
        return list;
    }
    
    /**
     * Does the same as addCart, but takes the sku id directly instead of a ProductSkuResult.
     */
    public ArrayList<CartResult> addVipCart(String user_token,Integer sku_id,Integer num) throws Exception{
    	ArrayList<CartResult> list = null;
        CartParam param = new CartParam();
        BagAPI api = new BagAPI();
        param.setService("jalsalia.shop.cart.add");
        param.setFields(CartResult.class);
        param.setUser_token(user_token);
        param.setSku_id(sku_id);
        param.setNum(num);
        jsonData = api.addCart(param);
        MyLog.debug(getClass(), jsonData);
        if (validateMessage(jsonData))
        {
            list = JsonUtils.parseJson2List(jsonData, CartResult.class);
        }
        return list;
    	
    }

    /**
     * Sums each line's num, which is parsed with Integer.valueOf, so a null or non-numeric num
     * throws NumberFormatException. Example: lines with num "2" and "3" give 5. An empty list
     * gives 0 and a null list gives -1.
     */
    public static int getCartCount(List<CartResult> list)
    {
        if (null == list)
        {
            return -1;
        }

        int count = 0;
        for (CartResult cartResult : list)
        {
            count = count + Integer.valueOf(cartResult.getNum());
        }

        return count;
    }

    /**
     * The cart id of the answer to an add: its first line's, or -1 when there is none.
     */
    public static int getCartId(List<CartResult> list)
    {
        // The checks run left to right, so list.get(0) is reached only on a non-empty list. A cart
        // id that is not a whole number throws NumberFormatException.
        if (null == list || list.isEmpty() || TextUtils.isEmpty(list.get(0).getCart_id()))
        {
            return -1;
        }
        return Integer.valueOf(list.get(0).getCart_id());
    }

    /**
     * Returns the same total as getCartCount. The loop also parses each line's price with
     * Double.valueOf, so a line with a missing or non-numeric price makes this throw even though
     * only the count is returned.
     */
    public int getCartNum(List<CartResult> list)
    {
        if (null == list)
        {
            return -1;
        }

        int count = 0;
        int mCartPrice = 0;
        for (CartResult cartResult : list)
        {
            int num = Integer.valueOf(cartResult.getNum());
            count = count + num;
            // Each step casts the running sum to int. Example: 0 plus 2 × 19.9 gives 39.8, which
            // is stored as 39.
            mCartPrice = (int) (mCartPrice + (num * Double.valueOf(cartResult.getJalsalia_price())));
        }

        return count;
    }

    public boolean delCart(String user_token, int cart_id) throws Exception
    {
        CartParam param = new CartParam();
        BagAPI api = new BagAPI();
        param.setService("jalsalia.shop.cart.delete");
        param.setCart_id(cart_id);
        param.setUser_token(user_token);
        jsonData = api.delCart(param);
        MyLog.debug(getClass(), jsonData);
        // A literal "[]" reply counts as success here even though validateMessage rejects it. The
        // null check keeps equals from throwing before validateMessage runs.
        return (null != jsonData && jsonData.equals("[]")) || validateMessage(jsonData);
    }

    public boolean clearCart(String user_token) throws Exception
    {
        CartParam param = new CartParam();
        BagAPI api = new BagAPI();
        param.setService("jalsalia.shop.cart.clear");
        param.setUser_token(user_token);
        jsonData = api.clearCart(param);
        MyLog.debug(getClass(), jsonData);
        // Success is exactly validateMessage's answer, so an empty "[]" or "{}" reply counts as
        // failure here, unlike in delCart.
        return validateMessage(jsonData);
    }

    /**
     * Sends both the user token and the guest token to the merge service. Returns the parsed
     * OpResult, or null when the reply is rejected; the reply is kept in a local rather than the
     * shared field.
     */
    public OpResult mergeCart(String userToken, String guestToken) throws Exception
    {
        CartMergeParam param = new CartMergeParam();
        param.setUser_token(userToken);
        param.setGuest_token(guestToken);
        param.setService("jalsalia.shop.cart.apiMerge");
        param.setFields(OpResult.class);

        String jsonString = new BagAPI().mergeCart(param);
        MyLog.debug(BagService.class, "BagAPI mergeCart:" + jsonString);

        if (validateMessage(jsonString))
        {
            OpResult result = JsonUtils.parseJson2Obj(jsonString, OpResult.class);
            return result;
        }

        return null;
    }


    /**
     * 加入购物车
     */
    public ShoppingCartExtResult newAddCart(String login_id,String user_token,Integer size_id,Integer  num,Integer brand_id,Integer product_id,String user_id,boolean is_temp) {
    	ShoppingCartExtResult  result=null;
    	NewCartParam param=new NewCartParam();
    	 param.setService("jalsalia.shop.cart.apiAdd");
    	 param.setFields(ShoppingCartExtResult.class);
    	 param.setUser_token(user_token);
    	 // size_id.toString runs before the try block, so a null size_id throws
    	 // NullPointerException to the caller instead of being caught.
    	 param.setSize_id(size_id.toString());
    	 param.setBrand_id(brand_id);
    	 param.setProduct_id(product_id);
    	 param.setSize_num(num);
    	 param.setUser_id(user_id);
    	 // is_temp true is sent as 0 and false as 1.
    	 param.setIs_temp_user(is_temp?0:1);
    	 param.setVip_channel("3");
    	 // Any exception from the request or the parsing, including NotForSaleException from
    	 // validateMessage, is printed and swallowed, leaving result null.
    	 try {
    		    NewCartAPI api=new NewCartAPI();
				jsonData=api.addCart(param);
				if (validateMessage(jsonData))
			    {
			       result=JsonUtils.parseJson2Obj(jsonData, ShoppingCartExtResult.class);
			    }
				
			} catch (Exception e) {
				e.printStackTrace();
			}
    	 
		return result;
    }
    
    /**
     * 得到购物车
     */
    public MultiSupplierCart getNewCart(String user_token,String favourable_id,String favourablemoney,String coupon,String user_id) {
    	MultiSupplierCart  result=null;
    	CartParam param=new  CartParam();
    	// With a null or empty token no request is sent and null is returned. The other arguments
    	// are passed on unchecked.
    	if (!TextUtils.isEmpty(user_token)) {
    		 param.setService("jalsalia.shop.cart.getCart");
        	 param.setFields(MultiSupplierCart.class);
        	 param.setFavourable_id(favourable_id);
        	 param.setFavourablemoney(favourablemoney);
        	 param.setUser_token(user_token);
        	 param.setCoupon(coupon);
        	 param.setUser_id(user_id);
        	 
        	 try {
				jsonData=new BagAPI().getNewVipCart(param);
				MyLog.debug(this.getClass(),"BagAPI :" + jsonData);
				if(validateMessage(jsonData))
					result=JsonUtils.parseJson2Obj(jsonData, MultiSupplierCart.class);
			} catch (Exception e) {
				e.printStackTrace();
			
			}
    		
		}
    
		return result;
	}
    
    
}
