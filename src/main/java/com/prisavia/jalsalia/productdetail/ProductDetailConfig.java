/*
 * Endpoint addresses for product detail data and the vendor service phone, each built on
 * APIConfig.URL_PREFIX.
 */
package com.prisavia.jalsalia.productdetail;

import com.synerel.sdk.api.APIConfig;

public class ProductDetailConfig {
	/**商品详情数据接口*/
	public static final String GET_PRODUCT_DETAILS = APIConfig.URL_PREFIX+"product/detail/v1";
	
	/**获取客服电话*/
	public static final String GET_CUSTOM_SERVICE = APIConfig.URL_PREFIX + "goods/vendor/phone";
}
