/*
 * Default flow for ad clicks, in which onAdClicked does nothing. Other behaviour needs a subclass
 * registered through AdvertiseCreator.setAdevertiseFlow.
 */
package com.synerel.sdk.advertise.control;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 广告流程控制类
 */
public class AdvertiseFlow implements IAdvertiseFlow {

	public AdvertiseFlow() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
	
	@Override
	public void onAdClicked(AdvertisementItem adItem) {
		
		//全局组件发挥作用时才需要，其他情况只需要实现接口,不需要添加代码
        
	}

}
