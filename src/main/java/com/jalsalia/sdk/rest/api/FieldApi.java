package com.jalsalia.sdk.rest.api;

import com.jalsalia.sdk.rest.BaseApi;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.TreeMap;

/**
 * A REST request whose parameters are also its public fields: each field that is set goes out
 * under its name, next to the ones given with setParam.
 */
public abstract class FieldApi extends BaseApi {

	private void fieldsToParams() {
		for (Field f : getClass().getFields()) {
			if (Modifier.isStatic(f.getModifiers()) || f.getDeclaringClass().isAssignableFrom(FieldApi.class)) {
				continue;
			}
			try {
				Object value = f.get(this);
				if (value != null) {
					setParam(f.getName(), value);
				}
			} catch (IllegalAccessException e) {
				// public fields are always readable
			}
		}
	}

	@Override
	public String getRequest() {
		fieldsToParams();
		return super.getRequest();
	}

	@Override
	public TreeMap<String, String> getSignedParams() {
		fieldsToParams();
		return super.getSignedParams();
	}
}
