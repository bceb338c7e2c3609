/*
 * Picks the first warehouse whose names match a province name. Returns null for an empty name, a
 * null list or no match.
 */
package com.prisavia.jalsalia.util;

import android.text.TextUtils;

import com.jalsalia.sdk.middleware.model.HouseResult;

import java.util.Iterator;
import java.util.List;

public class WareUtil {
	/**
	 * 根据用户所选省市名获取服务 warehouse
	 * @param proviceName 用户所在城市名称 "广东省“
	 */
	public static HouseResult getWareHouse(List<HouseResult> houseResults,String proviceName){
		if(TextUtils.isEmpty(proviceName)) return null;
		// Suffix words are stripped, so "广西壮族自治区" becomes "广西". Only entries without a short name
		// are matched on this stripped form.
		String strippedName=proviceName;
		// 去掉省市
		strippedName = strippedName.replaceAll("省", "");
		strippedName = strippedName.replaceAll("市", "");
		//去掉少数民族自治区
		strippedName = strippedName.replaceAll("自治区", "");
		//去掉壮族、回族、维吾尔族
		strippedName = strippedName.replaceAll("壮族", "");
		strippedName = strippedName.replaceAll("回族", "");
		strippedName = strippedName.replaceAll("维吾尔族", "");
		HouseResult houseResult=null;
		if (houseResults!=null) {
			for (HouseResult  result: houseResults) {
				
				String shortName =result.getShort_name();
				if(!TextUtils.isEmpty(shortName)){
					// The short name is tested against the original, unstripped name.
					if (proviceName.contains(shortName)) {
						houseResult=result;
						break;
					}
				}else{
					if (!TextUtils.isEmpty(strippedName)&&
							!TextUtils.isEmpty(result.getProvince_name())) {
						if(result.getProvince_name().contains(strippedName)){
							houseResult=result;
							break;
						}
					}
				}
			}
			
		}
		return houseResult;
	}
}
