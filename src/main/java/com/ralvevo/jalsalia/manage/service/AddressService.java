/*
 * Wraps the remote address and area calls. Each method fills a param object with a service name
 * and its fields, sends it through AddressAPI, and parses the reply only when validateMessage
 * accepts it. getDefaultAddress and getAddressById build on the list fetch. The area lookups
 * select the province, city, district or street level through the type constants. The fields param
 * and api and the inherited field jsonData are overwritten by the calls that assign them, so calls
 * on one instance share that state.
 */
package com.ralvevo.jalsalia.manage.service;

import android.text.TextUtils;
import android.util.Log;

import com.ralvevo.jalsalia.manage.api.AddressAPI;
import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.model.AreaInfo;
import com.jalsalia.sdk.middleware.model.Area;
import com.jalsalia.sdk.middleware.model.AreaList;
import com.jalsalia.sdk.middleware.model.AreaResult;
import com.ralvevo.jalsalia.manage.model.CarriageResult;
import com.jalsalia.sdk.middleware.model.WarehouseResult;
import com.jalsalia.sdk.middleware.model.ZipcodeResult;
import com.jalsalia.sdk.middleware.model.AddressRegisterResult;
import com.jalsalia.sdk.middleware.param.AddressParam;
import com.ralvevo.jalsalia.manage.param.AreaNewParam;
import com.ralvevo.jalsalia.manage.param.AreaParam;
import com.ralvevo.jalsalia.manage.param.CarriageParam;
import com.ralvevo.jalsalia.manage.param.ZipcodeParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;
import com.prisavia.jalsalia.util.Utils;

import java.util.ArrayList;

public class AddressService extends BaseService {

	/**
	 * Replaced at the start of each address method, so it only holds the request of the latest
	 * call that assigns it.
	 */
	private AddressParam		param;
	private AddressAPI		api;

	/**
	 * Level codes passed as type to getAreaList and getAreaCopyList, where they choose which id
	 * field of the area request is filled.
	 */
	static public final int CityType = 2;
	static public final int ProvinceType = 1;
	static public final int DistrictType = 3;
	static public final int StreetType = 4;
	
	/**
	 * 查询地址列表
	 */
	public ArrayList<AddressResult> getAddresses(String user_token) throws Exception {
		// Stays null unless the reply validates. Callers therefore get null for a rejected reply
		// or a caught exception, and a possibly empty list otherwise.
		ArrayList<AddressResult> addressresult = null;
		this.param = new AddressParam();
		this.api = new AddressAPI();
		param.setService("jalsalia.user.addresses.get");
		param.setUser_token(user_token);
		param.setFields(AddressResult.class);
		try {
			this.jsonData = api.getAddressList(param);
			MyLog.debug(getClass(), this.jsonData);
			// Entries whose area id Utils.isNull reports as null are dropped. For example, three
			// parsed addresses where one lacks an area id give a two-element list.
			if (validateMessage(jsonData)) {
				ArrayList<AddressResult> result = JsonUtils.parseJson2List(jsonData, AddressResult.class);
				addressresult = new ArrayList<AddressResult>();
				for(AddressResult r : result){
					if(!Utils.isNull(r.getArea_id())){
						addressresult.add(r);
					}
				}
				result.clear();
			}
			return addressresult;
		} catch (Exception e) {
			// Failures in the request, validation or parsing are logged here and swallowed, and
			// the method then returns whatever addressresult holds, which is null unless
			// validation had already passed.
			MyLog.error(getClass(), "getAddresses Exception:" + e.getMessage());
			e.printStackTrace();
		}
		return addressresult;
	}
	
	/**
	 * 查询指定地址
	 */
	public ArrayList<AddressResult> getAddress(String user_token) throws Exception {
		// Uses the same request and filtering as getAddresses but is sent through api.getAddress.
		// Its error log reuses the getAddresses label.
		ArrayList<AddressResult> addressresult = null;
		this.param = new AddressParam();
		this.api = new AddressAPI();
		param.setService("jalsalia.user.addresses.get");
		param.setUser_token(user_token);
		param.setFields(AddressResult.class);
		
		try {
			this.jsonData = api.getAddress(param);
			MyLog.debug(getClass(), this.jsonData);
			if (validateMessage(jsonData)) {
				ArrayList<AddressResult> result = JsonUtils.parseJson2List(jsonData, AddressResult.class);
				addressresult = new ArrayList<AddressResult>();
				for(AddressResult r : result){
					if(!Utils.isNull(r.getArea_id())){
						addressresult.add(r);
					}
				}
				result.clear();
			}
			return addressresult;
		} catch (Exception e) {
			MyLog.error(getClass(), "getAddresses Exception:" + e.getMessage());
			e.printStackTrace();
		}
		return addressresult;
	}
	/**
	 * 添加地址
	 */
	public String addAddress(String user_token, String consignee, String area_id, String address, String postcode,
			String mobile, String tel, int transportDayType) throws Exception {

		// Unlike the list queries, this method catches nothing, so exceptions from the API or
		// validateMessage reach the caller.
		this.param = new AddressParam();
		this.api = new AddressAPI();
		param.setService("jalsalia.user.addresses.add");
		param.setFields("address_id");
		param.setUser_token(user_token);
		param.setConsignee(consignee);
		param.setArea_id(area_id);
		param.setAddress(address);
		param.setPostcode(postcode);
		param.setMobile(mobile);
		param.setTel(tel);
		param.setTransport_day(transportDayType);
		this.jsonData = api.addAddress(param);
		if (validateMessage(jsonData)) {
			// Reads the "Address_id" key from the reply. When validateMessage rejects the reply,
			// null is returned instead.
			String address_id =JsonUtils.getJson2String(jsonData, "Address_id");
			return address_id;
		}
		return null;
	}

	/**
	 * 删除地址
	 */
	public void deleteAddress(String user_token, String address_id) throws Exception {

		this.param = new AddressParam();
		this.api = new AddressAPI();
		param.setService("jalsalia.user.addresses.delete");
		param.setUser_token(user_token);
		param.setAddress_id(address_id);
		this.jsonData = api.delAddress(param);
		// The boolean from validateMessage is not used, so callers learn of a failure only through
		// an exception thrown by the API or validateMessage.
		validateMessage(jsonData);
	}

	
	/**
	 * 更新地址
	 */
	public void upAddress(String user_token, String address_id, String consignee, String area_id,  String address, String postcode,
			String mobile, String tel, int transportDayType) throws Exception {

		// Sends the same fields as addAddress, plus the address id that selects which record is
		// updated.
		this.param = new AddressParam();
		this.api = new AddressAPI();
		param.setService("jalsalia.user.addresses.update");
		param.setUser_token(user_token);
		param.setAddress_id(address_id);
		param.setConsignee(consignee);
		param.setArea_id(area_id);
		param.setAddress(address);
		param.setPostcode(postcode);
		param.setMobile(mobile);
		param.setTel(tel);
		param.setTransport_day(transportDayType);
		this.jsonData = api.upAddress(param);
		validateMessage(jsonData);
	}
	
	/**
	 * 获取默认地址
	 */
	public AddressResult getDefaultAddress(String user_token) throws Exception{
		// getAddresses swallows its own errors, so a failed fetch shows up here as a null list
		// rather than an exception.
		ArrayList<AddressResult> addressList = getAddresses(user_token);
		AddressResult defaultAddress = null;
		// Picks the first address whose is_common flag equals 1. If none matches, the result is
		// null even though the list is not empty.
		if(addressList != null && addressList.size() >0 ){
			for(AddressResult address : addressList){
				if(address.getIs_common() == 1){
					defaultAddress = address;
					MyLog.debug(getClass(), "默认地址->" + defaultAddress.getAddress());
					break;
				}
			}
			return defaultAddress;
		}
		return null;
	}
	
	/**
	 * 根据地址id获取地址，找不到时返回第一个地址
	 */
	public AddressResult getAddressById(String user_token,String address_id) throws Exception{
		ArrayList<AddressResult> addressList = getAddresses(user_token);
		// An empty or null address_id skips the search and returns null, not the first address.
		if(addressList != null && !TextUtils.isEmpty(address_id)){
			for(AddressResult address : addressList){
				if(address_id.equals(address.getAddress_id())){
					return address;
				}
			}
			// An id with no match falls back to the first address. For example, ids ["a","b"]
			// searched for "c" give "a", and an empty list gives null.
			return addressList.isEmpty() ? null : addressList.get(0);
		}
		return null;
	}
	/**
	 * 根据指定省市获取区域列表
	 */
	public ArrayList<AreaResult> getAreaList(String id, int type) throws Exception {
		// Uses a local api and param, so the instance fields param and api are left as they were,
		// but jsonData is still overwritten.
		AddressAPI api = new AddressAPI();
		AreaParam param = new AreaParam();
		param.setService("jalsalia.shop.area.get");
		param.setFields(AreaResult.class);
		// CityType and ProvinceType both send id as the province, and DistrictType sends it as the
		// city. Any other type, StreetType included, sends the request with no area id set.
		// Exceptions from the setters are only logged.
		switch (type) {
			case CityType:
				try {
					param.setProvince(id);
				} catch (Exception e) {
					Log.e("", "" + e.getMessage());
				}
				break;
			case ProvinceType:
				try {
					param.setProvince(id);
				} catch (Exception e) {
					Log.e("", "" + e.getMessage());
				}
				break;
			case DistrictType:
				try {
					param.setCity(id);
				} catch (Exception e) {
					Log.e("", "" + e.getMessage());
				}
				break;
		}
		jsonData = api.getArea(param);
		ArrayList<AreaResult> list = null;
		// The list is null when validateMessage rejects the reply.
		if (validateMessage(jsonData)) {
			list = JsonUtils.parseJson2List(jsonData, AreaResult.class);
		}
		Log.i("", "jsonData->" + jsonData);
		return list;
	}
	
	/**
	 * 返回区域列表及区域信息
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public AreaList getAreaCopyList(String id, int type) throws Exception {
		AddressAPI api = new AddressAPI();
		AreaNewParam param = new AreaNewParam();
		// If the reply is rejected, tempList stays this fresh AreaList, so the result takes
		// whatever info a new AreaList holds.
		AreaList tempList = new AreaList();
		// The returned object is built here with its own list, and parsed items are copied into
		// it, so this method does not return null.
		AreaList areaList = new AreaList();
		areaList.list = new ArrayList<Area>();
		areaList.info = new AreaInfo();
		param.setService("jalsalia.shop.areanew.get");
		param.setFields(AreaResult.class);
		
		// Uses the same level mapping as getAreaList, plus StreetType, which sends id as the
		// district.
		switch (type) {
			case CityType:
				try {
					param.setProvince(id);
				} catch (Exception e) {
					Log.e("", "" + e.getMessage());
				}
				break;
			case ProvinceType:
				try {
					param.setProvince(id);
				} catch (Exception e) {
					Log.e("", "" + e.getMessage());
				}
				break;
			case DistrictType:
				try {
					param.setCity(id);
				} catch (Exception e) {
					Log.e("", "" + e.getMessage());
				}
				break;
			case StreetType:
				try {
					param.setDistrict(id);
				} catch (Exception e) {
					Log.e("", "" + e.getMessage());
				}
				break;
		}
		jsonData = api.getCopyArea(param);
		Log.i("", "jsonData->" + jsonData);
		if (validateMessage(jsonData)) {
			tempList = JsonUtils.parseJson2Obj(jsonData, AreaList.class);
		}
		// parseJson2Obj may yield null, which is checked here. info is replaced by the parsed info
		// even when that value is null, while list keeps its empty list when the parsed list is
		// null.
		if (tempList != null) {
			if (tempList.list != null) {
				areaList.list.addAll(tempList.list);
			}
			areaList.info = tempList.info;
		}
		return areaList;
	}
	
	
	/**
	 * 根据指定区域获取仓库id
	 */
	public String getWarehouse(String cityId) throws Exception {
		AddressAPI api = new AddressAPI();
		AreaNewParam param = new AreaNewParam();
		AreaList tempList = new AreaList();
		// Queries the new area service with cityId sent as the district. It then passes the parsed
		// info's full city id to WarehouseService and returns that service's warehouse value.
		param.setService("jalsalia.shop.areanew.get");
		param.setFields(AreaResult.class);
		param.setDistrict(cityId);
		jsonData = api.getCopyArea(param);
		MyLog.debug(AddressService.class, "jsonData->"+jsonData);
		if (validateMessage(jsonData)) {
			tempList = JsonUtils.parseJson2Obj(jsonData, AreaList.class);
			if(tempList != null){
				MyLog.error(getClass(), "=====================tempList.info.getFull_city_id():"+tempList.info.getFull_city_id());
				WarehouseService service = new WarehouseService();
				WarehouseResult res = service.getWarehouseResult(tempList.info.getFull_city_id());
				return res.getWarehouse();
			}
		}
		// Returns null when the reply is rejected or parsing yields null.
		return null;
	}
	 

	/**
	 * 地址反查
	 */
	public static AreaResult setArea(String provinceId, String cityId, String districeId) throws Exception {
		// Static name lookup that runs three queries in order on one shared param: the province
		// list, the city list for provinceId, and the district list for cityId. Matching names are
		// copied into a new AreaResult.
		AreaResult result = new AreaResult();
		AddressAPI api = new AddressAPI();
		AreaParam param = new AreaParam();
		param.setService("jalsalia.shop.area.get");
		param.setFields(AreaResult.class);
		try {
			//查省份
			String projson = api.getArea(param);
			ArrayList<AreaResult> prolist = JsonUtils.parseJson2List(projson, AreaResult.class);

			for (AreaResult rs : prolist) {
				// Province and city ids are compared as integers, so "01" matches "1". District
				// ids are compared as exact strings.
				if (Integer.parseInt(rs.getProvince_id()) == Integer.parseInt(provinceId)) {
					result.setProvince_name(rs.getProvince_name());
					break;
				}
			}
			prolist.clear();

			//查城市
			AddressAPI city_api = new AddressAPI();
			// The province set here stays on the shared param when the city is added below, so the
			// district request carries both ids.
			param.setProvince(provinceId);
			String cityjson = city_api.getArea(param);
			ArrayList<AreaResult> citylist = JsonUtils.parseJson2List(cityjson, AreaResult.class);
			for (AreaResult rs : citylist) {
				if (Integer.parseInt(rs.getCity_id()) == Integer.parseInt(cityId)) {
					result.setCity_name(rs.getCity_name());
					break;
				}
			}
			citylist.clear();

			//查区域
			AddressAPI district_api = new AddressAPI();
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
		// Any exception, such as a NumberFormatException from a non-numeric id, ends the lookup
		// silently. The result may then have only some names filled, for example a province name
		// with no city or district.
		return result;
	}
	
	/**
	 * 获取邮政编码
	 */
	public ArrayList<ZipcodeResult> getZipcode(int area_id) throws Exception {

		// Assigns the shared api field but builds a local ZipcodeParam. The list is null when the
		// reply is rejected.
		api = new AddressAPI();
		ZipcodeParam param = new ZipcodeParam();
		param.setService("jalsalia.shop.zipcode.get");
		param.setFields(ZipcodeResult.class);
		param.setArea_id(area_id);
		this.jsonData = api.getZipcode(param);
		ArrayList<ZipcodeResult> list = null;
		if (validateMessage(jsonData)) {
			list = JsonUtils.parseJson2List(jsonData, ZipcodeResult.class);
		}
		Log.i("", "jsonData->" + jsonData);
		return list;
	}
	
	/**
	 * Registration variant that sends a guest token instead of a user token. The reply is parsed
	 * into an AddressRegisterResult, which is null when validateMessage rejects it.
	 */
	public AddressRegisterResult addAddressWithRegister(String consignee, String area_id,  String address,String postcode,
			String mobile, String tel, String transport_day, String guest_token) throws Exception {
		AddressRegisterResult result = null;
		AddressAPI api = new AddressAPI();
		AddressParam param = new AddressParam();
		param.setService("mobile.useraccount.address.register");
		param.setConsignee(consignee);
		param.setArea_id(area_id);
		param.setAddress(address);
		param.setPostcode(postcode);
		param.setMobile(mobile);
		param.setTel(tel);
		//判断string是否是数字
		param.setTransport_day(Utils.isNumeric(transport_day) ? Integer.valueOf(transport_day) : 0);
		param.setGuest_token(guest_token);
		// This local jsonData shadows the inherited field, so the call leaves that field
		// unchanged.
		String jsonData = api.addAddressRegister(param);
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData, AddressRegisterResult.class);
		}
		return result;
	}
	
	/**
	 * 获取运费
	 */
	public ArrayList<CarriageResult> getCarriageByProduct(String productid,String num, String area_id) throws Exception {

		// Product id, quantity and area id are passed through as strings. The list is null when
		// validateMessage rejects the reply.
		api = new AddressAPI();
		CarriageParam param = new CarriageParam();
		param.setService("jalsalia.shop.carriage.get");
		param.setFields(CarriageResult.class);
		param.setAreaid(area_id);
		param.setProductid(productid);
		param.setNum(num);
		this.jsonData = api.getCarriage(param);
		ArrayList<CarriageResult> list = null;
		if (validateMessage(jsonData)) {
			list = JsonUtils.parseJson2List(jsonData, CarriageResult.class);
		}
		Log.i("", "jsonData->" + jsonData);
		return list;
	}
	
}
