/*
 * Issues the two network requests of the product detail screen. Each method fills a parameter
 * object and hands it to AQueryCallbackUtil along with a URL under APIConfig.URL_PREFIX and a
 * result model class. The outcome is delivered only through the supplied VipAPICallback. The
 * detail request also carries the user's token and secret from UserDataManager. The customer
 * service phone request sends only the brand id and goes through commonGet instead of get.
 */
package com.prisavia.jalsalia.productdetail;

import com.prisavia.jalsalia.api.model.product.CustomPhoneResult;
import com.prisavia.jalsalia.api.model.product.ProductDetailModel;
import com.prisavia.jalsalia.api.param.CustomServiceParam;
import com.prisavia.jalsalia.api.param.ProductDetailParam;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;

public class ProductDetailManager {
    //获取商品详情API
    public final static String GET_PRODUCT_DETAILS = APIConfig.URL_PREFIX + "product/detail/v1";
    //客服电话API
    public final static String GET_CUSTOM_SERVICE = APIConfig.URL_PREFIX + "goods/vendor/phone";

    public static void getProductDetail(String virtualBrandId, String productId, VipAPICallback callback) {
        ProductDetailParam param = new ProductDetailParam();
        param.virtualBrandId = virtualBrandId;
        param.productId = productId;
        //如果是登陆用户，加上token信息
        param.userToken = UserDataManager.getInstance().getUserToken();
        param.userSecret = UserDataManager.getInstance().getUserSecret();
        AQueryCallbackUtil.get(GET_PRODUCT_DETAILS, param, ProductDetailModel.class, callback);
    }

    public static void getCustomService(String brandId, VipAPICallback callback) {
        CustomServiceParam param = new CustomServiceParam();
        param.brandId = brandId;
        AQueryCallbackUtil.commonGet(GET_CUSTOM_SERVICE, param, CustomPhoneResult.class, callback);
    }
}
