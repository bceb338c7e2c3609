package com.jalsalia.sdk.middleware.model.coupongou;

import com.jalsalia.sdk.middleware.model.BaseResult;
import java.util.Map;

/**
 * The new sku response, its fields named as the server's JSON keys.
 */
public class NewSkuResult extends BaseResult {
	private int code;
	private Map<Integer, SkuResult> data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public Map<Integer, SkuResult> getData() {
		return data;
	}

	public void setData(Map<Integer, SkuResult> data) {
		this.data = data;
	}
}
