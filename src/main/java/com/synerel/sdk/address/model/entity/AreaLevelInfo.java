/*
 * Pairs a list of area items with one detail record for an area; the class holds data only and has
 * no behavior.
 */
package com.synerel.sdk.address.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

/**
 * @ClassName AreaLevelInfo
 * @Description 全国省市区层级二级联动
 */

public class AreaLevelInfo {

	public List<AreaLevelItem> list;
	public AreaLevelDetailInfo info;

	public AreaLevelInfo() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

}
