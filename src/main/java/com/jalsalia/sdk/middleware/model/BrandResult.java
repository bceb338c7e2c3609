/*
 * Carries one brand entry: ids, name and store sn, image urls, a sale window, a sell mark with tip
 * and value, counts, a percent and a type id/value pair. Text values are Strings, while counts,
 * marks and flags are ints, apart from one boolean, noAddMark. BrandSectionResult,
 * FavorsRecommendBrandResult, GoodsListData and FavorsResult.FavorsItem each hold lists or maps of
 * this type, so a field change reaches all four.
 */
package com.jalsalia.sdk.middleware.model;

/**
 * The brand response, its fields named as the server's JSON keys.
 */
public class BrandResult extends BaseResult {
	private String agio;
	private String available_view_detail;
	private String banner_image_url;
	private String brand_id;
	private String brand_name;
	private String brand_store_sn;
	private String index_image;
	/**
	 * noAddMark is camelCase, unlike the snake_case fields around it, and its getter is
	 * isNoAddMark, following the bean convention for booleans.
	 */
	private boolean noAddMark;
	private int like_count;
	private String mobile_image_one;
	private String mobile_image_two;
	/**
	 * Stored as an int, so it holds only whole percents.
	 */
	private int percent_value;
	private String pms_activetips;
	private int preHeat;
	private int section_total;
	private int sell_mark;
	private String sell_mark_tip;
	private String sell_mark_value;
	/**
	 * Both sale times are Strings, so any comparison or date math needs parsing first, and
	 * sell_time_from can be read but not set.
	 */
	private String sell_time_from;
	private String sell_time_to;
	/**
	 * type_id and type_value both have only getters, so the pair can be read but not changed
	 * through this class.
	 */
	private int type_id;
	private String type_value;

	public String getAgio() {
		return agio;
	}

	public void setAgio(String agio) {
		this.agio = agio;
	}

	public String getAvailable_view_detail() {
		return available_view_detail;
	}

	public String getBanner_image_url() {
		return banner_image_url;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getBrand_store_sn() {
		return brand_store_sn;
	}

	public void setBrand_store_sn(String brand_store_sn) {
		this.brand_store_sn = brand_store_sn;
	}

	public String getIndex_image() {
		return index_image;
	}

	public boolean isNoAddMark() {
		return noAddMark;
	}

	public void setNoAddMark(boolean noAddMark) {
		this.noAddMark = noAddMark;
	}

	public int getLike_count() {
		return like_count;
	}

	public String getMobile_image_one() {
		return mobile_image_one;
	}

	public String getMobile_image_two() {
		return mobile_image_two;
	}

	public int getPercent_value() {
		return percent_value;
	}

	public void setPercent_value(int percent_value) {
		this.percent_value = percent_value;
	}

	public String getPms_activetips() {
		return pms_activetips;
	}

	public void setPms_activetips(String pms_activetips) {
		this.pms_activetips = pms_activetips;
	}

	public int getPreHeat() {
		return preHeat;
	}

	public int getSection_total() {
		return section_total;
	}

	public void setSection_total(int section_total) {
		this.section_total = section_total;
	}

	public int getSell_mark() {
		return sell_mark;
	}

	public void setSell_mark(int sell_mark) {
		this.sell_mark = sell_mark;
	}

	public String getSell_mark_tip() {
		return sell_mark_tip;
	}

	public String getSell_mark_value() {
		return sell_mark_value;
	}

	public void setSell_mark_value(String sell_mark_value) {
		this.sell_mark_value = sell_mark_value;
	}

	public String getSell_time_from() {
		return sell_time_from;
	}

	public String getSell_time_to() {
		return sell_time_to;
	}

	public void setSell_time_to(String sell_time_to) {
		this.sell_time_to = sell_time_to;
	}

	public int getType_id() {
		return type_id;
	}

	public String getType_value() {
		return type_value;
	}
}
