/*
 * Sends whichever of its six string fields are set, sorted by name. With only category_id "5" and
 * page "1" set, the fields add just category_id=5 and page=1. getData reads the reply into
 * GoodsListData.
 */
package com.jalsalia.sdk.rest.api;

import android.content.Context;
import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.middleware.model.GoodsListData;
import com.jalsalia.sdk.rest.JalsaliaService;

/**
 * The /goods/list/v1 request (its fields are its parameters).
 */
public class GoodsListV1 extends FieldApi {

	public String category_id;
	public String brand_ids;
	public String sort;
	public String size_cat_id;
	public String size_name;
	public String page;

	@Override
	public String getService() {
		return "/goods/list/v1";
	}

	public GoodsListData getData(Context context) throws JalsaLiaException {
		return JalsaliaService.getResult2Obj(context, this, GoodsListData.class);
	}
}
