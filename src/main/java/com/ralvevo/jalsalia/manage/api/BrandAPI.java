package com.ralvevo.jalsalia.manage.api;

import com.ralvevo.jalsalia.manage.param.BrandParam;
import com.ralvevo.jalsalia.manage.param.CategoryParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;

/**
 * 品牌
 */
public class BrandAPI extends BaseAPI {

	/**
	 * 特卖品牌
	 * 
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String getJalsaliaSelling(BrandParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		params.addParam("channel_id", String.valueOf(param.getChannel_id()));
		return super.doGet(params.getReqURL());
	}
	
	/**
	 * 品牌类目
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String getJalsaliaCategory(CategoryParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		params.addParam("brand_id", String.valueOf(param.getBrand_id()));
		return super.doGet(params.getReqURL());
	}

	/**
	 * 即将开售
	 * 
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String getJalsaliaSoon(BrandParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		return super.doGet(params.getReqURL());
	}

	/**
	 * 品牌汇（时间浏览器）
	 * 
	 * @param param
	 * @param index
	 * @return
	 * @throws Exception
	 */
	public String getJalsaliaTimeline(BrandParam param, int index) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		params.addParam("page", String.valueOf(param.getPage()));
		params.addParam("page_size", String.valueOf(param.getPage_size()));
		return super.doGet(params.getReqURL(index));
	}
	
	/**
	 * 品牌汇（按时间）
	 *
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String getPurchaseTimeline(BrandParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		params.addParam("page", String.valueOf(param.getPage()));
		params.addParam("page_size", String.valueOf(param.getPage_size()));
		return super.doGet(params.getReqURL(0));
	}

	/**
	 * 特卖会-特卖会品牌
	 * 
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String getVipclubSelling(BrandParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		return super.doGet(params.getReqURL());
	}

	/**
	 * 特卖会-即将开售
	 * 
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String getVipclubSoon(BrandParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		return super.doGet(params.getReqURL());
	}
	
	/**
	 * 获取品牌热卖 
	 * @param param
	 * @return
	 * @throws Exception
	 */
	public String getBrandCount(BrandParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		params.addParam("brand_id", String.valueOf(param.getBrand_id()));
		return super.doGet(params.getReqURL());
	}
}
