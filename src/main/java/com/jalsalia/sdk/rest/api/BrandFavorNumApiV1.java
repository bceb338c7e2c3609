/*
 * Sends brand_sn to /brand/favor/num/v1. getData returns the reply's data from
 * JalsaliaService.getResultData as a raw JSONObject, not as a model.
 */
package com.jalsalia.sdk.rest.api;

import android.content.Context;
import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.rest.JalsaliaService;
import org.json.JSONObject;

/**
 * The /brand/favor/num/v1 request (its fields are its parameters).
 */
public class BrandFavorNumApiV1 extends FieldApi {

	/**
	 * Left out of the parameters while null.
	 */
	public String brand_sn;

	@Override
	public String getService() {
		return "/brand/favor/num/v1";
	}

	public JSONObject getData(Context context) throws JalsaLiaException {
		return JalsaliaService.getResultData(context, this);
	}
}
