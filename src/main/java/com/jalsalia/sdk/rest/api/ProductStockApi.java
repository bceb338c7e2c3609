/*
 * Sends product_ids as one string, which getRequest URL-encodes, so a comma in it goes out as %2C.
 * getData reads the reply as a list of ProductsStockResult through JalsaliaService.getResult2List.
 */
package com.jalsalia.sdk.rest.api;

import android.content.Context;
import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.middleware.model.ProductsStockResult;
import com.jalsalia.sdk.rest.JalsaliaService;
import java.util.List;
import org.json.JSONException;

/**
 * The /product/stock/v1 request (its fields are its parameters).
 */
public class ProductStockApi extends FieldApi {

	public String product_ids;

	@Override
	public String getService() {
		return "/product/stock/v1";
	}

	public List<ProductsStockResult> getData(Context context) throws JalsaLiaException, JSONException {
		return JalsaliaService.getResult2List(context, this, ProductsStockResult.class);
	}
}
