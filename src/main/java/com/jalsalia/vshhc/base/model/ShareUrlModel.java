/*
 * Builds a share link from product and category fields by joining each non-empty one, prefixed by
 * its key constant, with & and wrapping the result as prefix + params + .html. The url field is
 * scratch state that every getShareUrl call resets and appendParam grows, so params added by a
 * direct appendParam call before getShareUrl are discarded.
 */
package com.jalsalia.vshhc.base.model;

import android.text.TextUtils;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.utils.StringUtil;

import java.io.Serializable;

public class ShareUrlModel implements Serializable {

	private String url;
	public  String brandId;
	public  String gid;
	public  String wareHouse;

	public  String brandLogo;
	public  String sortId;
	public  String brandName;
	public  String cateNameOne;
	public  String cateNameTwo;
	public  String cateNameThree;
	public  String open;
	public  String cateIdOne;
	public  String cateIdTwo;
	public  String cateIdThree;

	/**
	 * These key prefixes are public non-final instance fields, so changing one on an instance
	 * changes only that instance's output.
	 */
	public  String BRAND_ID="brand-";
	public  String GID = "product-1-";
	
	public  String WARE_HOUSE="wareHouse=";
	public  String  BRAND_LOGO ="brandLogo=";
	public  String SORT_ID ="sortId=";
	public  String BRAND_NAME ="brandName=";
	public  String CATE_NAME_ONE ="cateNameOne=";
	public  String CATE_NAME_TWO ="cateNameTwo=";
	public  String CATE_NAME_THREE ="cateNameThree=";
	public  String OPEN ="open=";
	public  String CATEID_ONE ="cateIdOne=";
	public  String CATEID_TWO ="cateIdTwo=";
	public  String CATEID_THREE ="cateIdThree=";

	public ShareUrlModel() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
		this.url = "";
	}

	/**
	 * Example: brandId 12, gid 34, others empty, prefix p/. url becomes brand-12, then
	 * brand-12&product-1-34, and the result is p/brand-12&product-1-34.html. The call order below
	 * fixes the param order.
	 */
	public String getShareUrl(String prefix) {
		url = "";

		appendParam(BRAND_ID,brandId);
		appendParam(GID,gid);
		appendParam(WARE_HOUSE,wareHouse);
		appendParam(BRAND_LOGO,brandLogo);
		appendParam(SORT_ID,sortId);
		appendParam(BRAND_NAME,brandName);
		appendParam(CATE_NAME_ONE,cateNameOne);
		appendParam(CATE_NAME_TWO,cateNameTwo);
		appendParam(CATE_NAME_THREE,cateNameThree);
		appendParam(OPEN,open);
		appendParam(CATEID_ONE,cateIdOne);
		appendParam(CATEID_TWO,cateIdTwo);
		appendParam(CATEID_THREE,cateIdThree);

		return prefix + url + ".html";
	}
	/**
	 * 追加参数
	 * @param key
	 * @param value
	 */
	public void appendParam(String key, String value) {

		if (!TextUtils.isEmpty(value)) {

			// A value that StringUtil.isChinese accepts is replaced by StringUtil.string2Unicode's
			// output before it is appended.
			if(StringUtil.isChinese(value)){
				value = StringUtil.string2Unicode(value);
			}

			// Only the first non-empty param goes in without a leading &.
			if (TextUtils.isEmpty(url)) {
				url += key + value;
			} else {
				url += "&" + key + value;
			}
		}
	}
}
