/*
 * Wraps the address-related server calls: listing, adding, editing and deleting a user's
 * addresses, fetching area and zip code data, looking up a city's warehouse, and registering a
 * guest together with an address. Two request styles coexist. getAddresses and getZipcode build a
 * param object with a dotted service name, send it through AddressAPI and check the reply with the
 * inherited validateMessage. The other calls subclass BaseApi with a path and go through
 * JalsaliaService. getAddresses and getZipcode overwrite the shared api field and the inherited
 * jsonData on every call.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.AddressAPI;
import com.jalsalia.sdk.middleware.model.AddressRegisterResult;
import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.model.AreaCodeResult;
import com.jalsalia.sdk.middleware.model.AreaList;
import com.jalsalia.sdk.middleware.model.WarehouseResult;
import com.jalsalia.sdk.middleware.model.ZipcodeResult;
import com.jalsalia.sdk.middleware.param.AddressParam;
import com.jalsalia.sdk.middleware.param.ZipcodeParam;
import com.jalsalia.sdk.rest.BaseApi;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.rest.JalsaliaService;
import com.jalsalia.sdk.rest.api.FreeRegistorV1;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class AddressService extends BaseService{

	private Context context;
	/**
	 * Replaced with a new AddressAPI at the start of each getAddresses or getZipcode call.
	 */
	private AddressAPI api;
	/**
	 * Only getAddresses writes this field; getZipcode builds its own local ZipcodeParam instead.
	 */
	private AddressParam param;
	public AddressService(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Returns null when the reply fails validateMessage or when any exception is thrown, because
	 * the catch logs and swallows it. Otherwise it returns only the addresses whose area_id
	 * Utils.isNull does not flag, so a reply of three entries with one lacking an area yields two.
	 */
	public ArrayList<AddressResult> getAddresses(String user_token)throws Exception{
		ArrayList<AddressResult> addressresult=null;
		param=new AddressParam();
		api=new AddressAPI(context);
		param.setService("jalsalia.user.addresses.get");
		param.setUser_token(user_token);
		param.setFields(AddressResult.class);
		try {
			jsonData=api.getAddressList(param);
			MyLog.debug(this.getClass(), jsonData);
			if (validateMessage(jsonData)) {
				ArrayList<AddressResult> result=JsonUtils.parseJson2List(jsonData, AddressResult.class);
				addressresult=new ArrayList<AddressResult>();
				for(AddressResult r:result){
					if (!Utils.isNull(r.getArea_id())) {
						addressresult.add(r);
					}
				}
				
				// The kept entries were already copied into addressresult, so clearing the parsed
				// list leaves the returned list intact.
				result.clear();
			}
		} catch (Exception e) {
			MyLog.error(this.getClass(), "getAddresses Exception:"+e.getMessage());
			e.printStackTrace();
		}
		return addressresult;
	}
	
	/**
	 * 获取用户地址列表
	 * @param user_token
	 * @return
	 * @throws Exception
	 */
	public ArrayList<AddressResult> getAddress(String user_token)throws Exception{
		
		
		
		BaseApi api = new BaseApi() {
			
			@Override
			public String getService() {
				return "/user/address/query";
			}
		};
		api.setParam("user_token", user_token);
		// Returns null when the reply has no "result" string; otherwise that string is parsed as a
		// list of addresses.
		JSONObject jsonResult = JalsaliaService.getResultData(context, api);
		ArrayList<AddressResult>  result=null;
		if (jsonResult.optString("result", null) != null) {
			result= JsonUtils.parseJson2List(jsonResult.getString("result"), AddressResult.class);
		}
		
		return result;
	}
	
	/**
	 * 添加一条新地址
	 * @param user_token
	 * @param consignee
	 * @param area_id
	 * @param address
	 * @param postcode
	 * @param mobile
	 * @param transport_day
	 * @return
	 * @throws Exception
	 */
	public AddressResult addAddress(String user_token, String consignee,
			String area_id, String address, String postcode, String mobile,
			int transport_day)throws Exception {
		
		
		BaseApi api = new BaseApi() {
			
			
			@Override
			public String getService() {
				return "/user/address/add";
			}
		};
		

		
		api.setParam("user_token", user_token);
		api.setParam("consignee", consignee);
		api.setParam("area_id", area_id);
		api.setParam("address", address);
		api.setParam("post_code", postcode);
		api.setParam("mobile", mobile);
		// The telephone field is filled from mobile, so both carry the same number.
		api.setParam("telephone", mobile);
		// Converts the numeric choice to the server's text code, e.g. 2 becomes WEEKENDS.
		api.setParam("transport_day", toTransportString(transport_day));
		
		ArrayList<AddressResult>  result=null; 
		
		JSONObject jsonResult = JalsaliaService.postResultData(context, api);
		if (jsonResult.optString("result", null) != null) {
		result= JsonUtils.parseJson2List(jsonResult.getString("result"), AddressResult.class);
		}
		// The server answers with a list, and only its first entry is returned. The method returns
		// null when the list is missing or empty.
		return result == null || result.size() <= 0 ? null : result.get(0);
	}
	
	/**
	 * 删除地址
	 * @param user_token
	 * @param address_id
	 * @throws Exception
	 */
	public void deleteAddress(String user_token, String address_id)
	throws Exception {
		
		BaseApi api = new BaseApi() {
			
			@Override
			public String getService() {
				return "/user/address/delete";
			}
		};
		api.setParam("user_token", user_token);
		// The server expects the address key under the name id.
		api.setParam("id", address_id);
		JalsaliaService.delete(context, api);
		
	}
	
	/**
	 * 更新地址
	 * @param user_token
	 * @param address_id
	 * @param consignee
	 * @param area_id
	 * @param address
	 * @param postcode
	 * @param mobile
	 * @param transport_day
	 * @return
	 * @throws Exception
	 */
	public AddressResult upAddress(String user_token, String address_id,
			String consignee, String area_id, String address, String postcode,
			String mobile, int transport_day)
	throws Exception {
		
		BaseApi api = new BaseApi() {
			@Override
			public String getService() {
				return "/user/address/edit";
			}
			
			
		};
		api.setParam("user_token", user_token);

		api.setParam("id", address_id);
		api.setParam("consignee", consignee);
		api.setParam("area_id", area_id);
		api.setParam("address", address);
		api.setParam("post_code", postcode);
		api.setParam("mobile", mobile);
		api.setParam("telephone", mobile);
		api.setParam("transport_day", toTransportString(transport_day));
		// The result is always non-null. Fields are copied from the arguments only when the server
		// reports code 1, so any other code leaves the caller with an object this method did not
		// fill.
		AddressResult resultObj = new AddressResult();
		
		RestResult<String> restResult = JalsaliaService.postRestResult(context, api, String.class);
		if (restResult.code==1) {
			resultObj.setAddress_id(address_id);
			resultObj.setConsignee(consignee);
			resultObj.setArea_id(area_id);
			resultObj.setAddress(address);
			resultObj.setPost_code(postcode);
			resultObj.setMobile(mobile);
			resultObj.setTel(mobile);
			resultObj.setTransport_day(transport_day);
			
		}
		
		
		return  resultObj;
	}
	
	/**
	 * 获取地址副本内容，省市区 乡镇内容
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public AreaCodeResult getAreaCopyList(String  id)
	throws Exception {
		
		
		
		BaseApi api = new BaseApi() {
			
			@Override
			public String getService() {
				return "/config/address/allcode";
			}
		};
		// The area id goes under the key areaid here, unlike area_id in the address add and edit
		// calls.
		api.setParam("areaid", id);
		
		RestResult<AreaCodeResult> restResult = JalsaliaService.getRestResult(context, api, AreaCodeResult.class);
		
		return restResult.data;
	}
	
	/**
	 * 获取地址数据
	 * @param areaid
	 * @return
	 * @throws Exception
	 */
	public AreaList getAreaList(String areaid)
	throws Exception {
		

		
		BaseApi api = new BaseApi() {
			
			@Override
			public String getService() {
				return "/config/address/list";
			}
		};
		api.setParam("areaid", areaid);
		RestResult<AreaList> restResult = JalsaliaService.getRestResult(context, api, AreaList.class);
		return restResult.data;
	}
/**
 * Delegates to WarehouseService for the city, logs the warehouse at error level and returns it.
 */
public  String getWarehouse(String cityId)throws Exception {
    	
    	
    	WarehouseService warehouseService=new WarehouseService(context);
    	WarehouseResult res=warehouseService.getWarehouseResult(cityId);
    	MyLog.error(this.getClass(), res.getWarehouse());
    	return res.getWarehouse();
    }
	/**
	 * Unlike getAddresses, exceptions from the request or parsing propagate to the caller. Returns
	 * null when the reply fails validateMessage.
	 */
	public ArrayList<ZipcodeResult> getZipcode(String area_id) throws Exception{
		ArrayList<ZipcodeResult> list = null;
		api=new AddressAPI(context);
		ZipcodeParam param = new ZipcodeParam();
		param.setService("jalsalia.shop.zipcode.get");
		param.setFields(ZipcodeResult.class);
		param.setArea_id(area_id);
		jsonData=api.getZipcode(param);
		if (validateMessage(jsonData)) {
			list=JsonUtils.parseJson2List(jsonData, ZipcodeResult.class);
		}
		MyLog.debug(getClass(), "getZipcode ->"+jsonData);
		
		return list;
	}

	/**
	 * 携带地址注册
	 * @param consignee
	 * @param area_id
	 * @param address
	 * @param postcode
	 * @param mobile
	 * @param telephone
	 * @param transport_day
	 * @param guest_token
	 * @return
	 */
	public RestResult<AddressRegisterResult> addAddressWithRegister(String consignee,String area_id,String address,String postcode,String mobile,String telephone,String transport_day,String guest_token) throws Exception {
		// Uses the key postcode, not post_code as in add and edit. transport_day is passed as the
		// caller's string without toTransportString, and vip_channel and source are fixed values.
		// The whole RestResult is returned so the caller can read its code as well as its data.
		FreeRegistorV1 v1 = new FreeRegistorV1();
		v1.setParam("consignee",consignee);
		v1.setParam("area_id",area_id);
		v1.setParam("address",address);
		v1.setParam("postcode",postcode);
		v1.setParam("mobile",mobile);
		v1.setParam("telephone",telephone);
		v1.setParam("transport_day",transport_day);
		v1.setParam("guest_token",guest_token);
		v1.setParam("vip_channel",1);
		v1.setParam("source",2);
		return JalsaliaService.getRestResult(context,v1,AddressRegisterResult.class);
	}

	/**
	 * Maps 1, 2 and 3 to ANYTIME, WEEKENDS and WORKDAYS; any other value, such as 0, yields an
	 * empty string.
	 */
	private String toTransportString(int transport_day) {
		 return
	    	    transport_day == 1 ? "ANYTIME" :
	    	    transport_day == 2 ? "WEEKENDS" :
	    	    transport_day == 3 ? "WORKDAYS"  : "";
    }
	/**
	 * Numbered area levels run from province (1) down to street (4); nothing in this class reads
	 * them.
	 */
	public static final int ProvinceType=1;
	public static final int CityType=2;
	public static final int DistrictType=3;
	public static final int StreetType=4;
}
