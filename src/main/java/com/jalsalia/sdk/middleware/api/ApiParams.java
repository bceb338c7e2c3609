package com.jalsalia.sdk.middleware.api;

import com.jalsalia.sdk.middleware.param.BaseParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Builds a service request from a param object: the common parameters (ParametersUtils), then
 * every field that the param's own class (and its parents below BaseParam) declares and sets,
 * under the field's name.
 */
public class ApiParams {

	public static ParametersUtils of(BaseParam param) {
		ParametersUtils params = new ParametersUtils(param);
		for (Class<?> c = param.getClass(); c != null && c != BaseParam.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				try {
					f.setAccessible(true);
					Object value = f.get(param);
					if (value != null) {
						params.addStringParam(f.getName(), String.valueOf(value));
					}
				} catch (IllegalAccessException e) {
					// not readable: left out
				}
			}
		}
		return params;
	}
}
