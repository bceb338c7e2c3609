/*
 * Typed result of an advertisement request; its payload, inherited from BaseResult as data, is a
 * list of AdvertisementItem.
 */
package com.synerel.sdk.advertise.model.result;

import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

public class AdvertiseResult extends BaseResult<List<AdvertisementItem>>
{
	public AdvertiseResult()
	{
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	@Override
	public String toString()
	{
		// Uses List.toString, so items print in Object's default form because AdvertisementItem
		// has no toString; a null list prints "null".
		return "AdvertiseResult{" +
				"data=" + data +
				'}';
	}
}
