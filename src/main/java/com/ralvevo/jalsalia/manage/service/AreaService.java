/*
 * Area lookups against one fixed area service. getAreaList returns a single level of areas chosen
 * by type, and the static setArea turns province, city and district ids into names. Both match the
 * corresponding AddressService methods but go through AreaAPI.
 */
package com.ralvevo.jalsalia.manage.service;

import android.util.Log;

import com.ralvevo.jalsalia.manage.api.AreaAPI;
import com.jalsalia.sdk.middleware.model.AreaResult;
import com.ralvevo.jalsalia.manage.param.AreaParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;

import java.util.ArrayList;

public class AreaService extends BaseService {

	private AreaParam param;
	private AreaAPI api;
	/**
	 * Service name used by setArea; getAreaList writes the same name as a literal.
	 */
	public static final String service = "jalsalia.shop.area.get";

	public ArrayList<AreaResult> getAreaList(String id, int type) throws Exception {
		api = new AreaAPI();
		param = new AreaParam();
		param.setService("jalsalia.shop.area.get");
		param.setFields(AreaResult.class);
		// Uses the level constants from AddressService. The city and province types both send id
		// as the province, the district type sends it as the city, and other values send no id.
		// Setter exceptions are discarded.
		switch (type) {
			case AddressService.CityType:
				try {
					param.setProvince(id);
				} catch (Exception e) {
				}
				break;
			case AddressService.ProvinceType:
				try {
					param.setProvince(id);
				} catch (Exception e) {
				}
				break;
			case AddressService.DistrictType:
				try {
					param.setCity(id);
				} catch (Exception e) {
				}
				break;
		}
		this.jsonData = api.getArea(param);
		ArrayList<AreaResult> list = null;
		if (validateMessage(jsonData)) {
			list = JsonUtils.parseJson2List(jsonData, AreaResult.class);
		}
		// Logs the raw reply whether or not it validated. The list is null when the reply was
		// rejected.
		Log.i("AreaService", this.jsonData);
		return list;
	}

	/**
	 * 地址反查
	 */
	public static AreaResult setArea(String provinceId, String cityId, String districeId) {
		AreaResult result = new AreaResult();

		AreaAPI api = new AreaAPI();
		AreaParam param = new AreaParam();
		param.setService(service);
		param.setFields(AreaResult.class);
		try {
			String projson = api.getArea(param);
			ArrayList<AreaResult> prolist = JsonUtils.parseJson2List(projson, AreaResult.class);
			for (AreaResult rs : prolist) {
				if (Integer.parseInt(rs.getProvince_id()) == Integer.parseInt(provinceId)) {
					result.setProvince_name(rs.getProvince_name());
					break;
				}
			}
			prolist.clear();

			AreaAPI city_api = new AreaAPI();
			// The param is reused, so the district request below still carries the province id
			// alongside the city id.
			param.setProvince(provinceId);
			String cityjson = city_api.getArea(param);
			ArrayList<AreaResult> citylist = JsonUtils.parseJson2List(cityjson, AreaResult.class);
			for (AreaResult rs : citylist) {
				// Province and city ids are matched as integers, while districts are matched as
				// exact strings.
				if (Integer.parseInt(rs.getCity_id()) == Integer.parseInt(cityId)) {
					MyLog.error(AreaService.class.getClass(),rs.getCity_name());
					result.setCity_name(rs.getCity_name());
					break;
				}
			}
			citylist.clear();

			AreaAPI district_api = new AreaAPI();
			param.setCity(cityId);
			String districtjson = district_api.getArea(param);
			ArrayList<AreaResult> districtlist = JsonUtils.parseJson2List(districtjson, AreaResult.class);
			for (AreaResult r : districtlist) {
				if (r.getDistrict_id().equals(districeId)) {
					result.setDistrict_name(r.getDistrict_name());
					break;
				}
			}
			districtlist.clear();
		} catch (Exception e) {

		}
		// An exception, such as one from a non-numeric id, stops the lookup silently and returns
		// whichever names were set so far.
		return result;
	}
}
