/*
 * Sends channel_id and sub_category_id, each only when it is not null. getData reads the reply as
 * a list of BrandResult via JalsaliaService.getResult2List, which can also throw JSONException.
 */
package com.jalsalia.sdk.rest.api;

import android.content.Context;
import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.rest.JalsaliaService;
import java.util.List;
import org.json.JSONException;

/**
 * The /brand/list/v1 request (its fields are its parameters).
 */
public class BrandListV1 extends FieldApi {

	public String channel_id;
	public String sub_category_id;

	@Override
	public String getService() {
		return "/brand/list/v1";
	}

	public List<BrandResult> getData(Context context) throws JalsaLiaException, JSONException {
		return JalsaliaService.getResult2List(context, this, BrandResult.class);
	}
}
