/*
 * Client calls for the shipping-address service: listing, fetching, adding, updating and deleting
 * addresses, area cascades, zip codes and carriage cost. Each method seeds a ParametersUtils from
 * its param object, adds the endpoint's own fields by name, and sends the built URL through
 * BaseAPI's blocking GET with its 15000 ms timeout and one retry. The trimmed response body is
 * returned unparsed. Even the writes (add, update, delete) go out as GET requests.
 */
package com.ralvevo.jalsalia.manage.api;

import com.jalsalia.sdk.middleware.param.AddressParam;
import com.ralvevo.jalsalia.manage.param.AreaNewParam;
import com.ralvevo.jalsalia.manage.param.AreaParam;
import com.ralvevo.jalsalia.manage.param.CarriageParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.ralvevo.jalsalia.manage.param.ZipcodeParam;

/**
 * 收货地址
 */
public class AddressAPI extends BaseAPI {

	/**
	 * 收货地址列表
	 * 
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String getAddressList(AddressParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		// Unlike getAddress, the list call builds its URL with getReqURL(1). No fields are added
		// here, so the request carries only what the ParametersUtils constructor took from param.
		return super.doGet(params.getReqURL(1));
	}

	/**
	 * 获取收货地址
	 * 
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String getAddress(AddressParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		return super.doGet(params.getReqURL());
	}

	/**
	 * 增加收货地址
	 * 
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String addAddress(AddressParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		// These key names (consignee, area_id, address, postcode, mobile, tel, transport_day) are
		// repeated in upAddress and addAddressRegister, so a new address field has to be added in
		// all three methods.
		params.addStringParam("consignee", param.getConsignee());
		params.addStringParam("area_id", param.getArea_id());
		params.addStringParam("address", param.getAddress());
		params.addStringParam("postcode", param.getPostcode());
		params.addStringParam("mobile", param.getMobile());
		params.addStringParam("tel", param.getTel());
		params.addStringParam("transport_day", param.getTransport_day());
		return super.doGet(params.getReqURL());
	}

	/**
	 * 删除收货地址
	 * 
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String delAddress(AddressParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		// address_id is the only field added for a delete.
		params.addStringParam("address_id", param.getAddress_id());
		return super.doGet(params.getReqURL());
	}

	/**
	 * 修改收货地址
	 * 
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String upAddress(AddressParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		// Sends the same fields as addAddress plus address_id, which names the record being
		// changed.
		params.addStringParam("address_id", param.getAddress_id());
		params.addStringParam("consignee", param.getConsignee());
		params.addStringParam("area_id", param.getArea_id());
		params.addStringParam("address", param.getAddress());
		params.addStringParam("postcode", param.getPostcode());
		params.addStringParam("mobile", param.getMobile());
		params.addStringParam("tel", param.getTel());
		params.addStringParam("transport_day", param.getTransport_day());
		return super.doGet(params.getReqURL());
	}

	/**
	 * 收货地址联动
	 * 
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String getArea(AreaParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		// Sends province, city and district as the param holds them. getCopyArea sends the same
		// request with a fourth street field.
		params.addStringParam("province", param.getProvince());
		params.addStringParam("city", param.getCity());
		params.addStringParam("district", param.getDistrict());
		return super.doGet(params.getReqURL());
	}
	
	/**
	 * 收货地址联动
	 * 
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String getCopyArea(AreaNewParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		params.addStringParam("province", param.getProvince());
		params.addStringParam("city", param.getCity());
		params.addStringParam("district", param.getDistrict());
		params.addStringParam("street", param.getStreet());
		return super.doGet(params.getReqURL());
	}

	/**
	 * 获取邮政编码
	 * 
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String getZipcode(ZipcodeParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		// The zip code request carries area_id as its only added field.
		params.addStringParam("area_id", param.getArea_id());
		return super.doGet(params.getReqURL());
	}
	
	/**
	 * Sends the addAddress fields plus guest_token. vip_channel is hard-coded to 3 here rather
	 * than read from param.
	 */
	public String addAddressRegister(AddressParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		params.addStringParam("consignee", param.getConsignee());
		params.addStringParam("area_id", param.getArea_id());
		params.addStringParam("address", param.getAddress());
		params.addStringParam("postcode", param.getPostcode());
		params.addStringParam("mobile", param.getMobile());
		params.addStringParam("tel", param.getTel());
		params.addStringParam("transport_day", param.getTransport_day());
		params.addStringParam("guest_token", param.getGuest_token());
		params.addStringParam("vip_channel", "3");
		return super.doGet(params.getReqURL());
	}
	
	public String getCarriage(CarriageParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		// The carriage keys are productid and areaid without underscores, unlike area_id elsewhere
		// in this class. num is forwarded as the param returns it.
		params.addStringParam("productid", param.getProductid());
		params.addStringParam("areaid", param.getAreaid());
		params.addStringParam("num", param.getNum());
		return super.doGet(params.getReqURL());
	}
}
