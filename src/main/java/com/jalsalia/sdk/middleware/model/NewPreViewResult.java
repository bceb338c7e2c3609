/*
 * Holds one preview row: a title, up to three brand slots each held as a DateOfJalsaliaResult, and
 * two integer flags, read from JSON keys of the same names.
 */
package com.jalsalia.sdk.middleware.model;

/**
 * The new pre view response, its fields named as the server's JSON keys.
 */
public class NewPreViewResult extends BaseResult {
	/**
	 * The three slots are separate fields, not a list, so a row with fewer brands leaves the
	 * missing ones null.
	 */
	private DateOfJalsaliaResult brand_1;
	private DateOfJalsaliaResult brand_2;
	private DateOfJalsaliaResult brand_3;
	private int item_type;
	/**
	 * Both integers stay at 0 when their key is absent.
	 */
	private int nightFlag;
	private String title;

	public DateOfJalsaliaResult getBrand_1() {
		return brand_1;
	}

	public void setBrand_1(DateOfJalsaliaResult brand_1) {
		this.brand_1 = brand_1;
	}

	public DateOfJalsaliaResult getBrand_2() {
		return brand_2;
	}

	public void setBrand_2(DateOfJalsaliaResult brand_2) {
		this.brand_2 = brand_2;
	}

	public DateOfJalsaliaResult getBrand_3() {
		return brand_3;
	}

	public void setBrand_3(DateOfJalsaliaResult brand_3) {
		this.brand_3 = brand_3;
	}

	public int getItem_type() {
		return item_type;
	}

	public void setItem_type(int item_type) {
		this.item_type = item_type;
	}

	public int getNightFlag() {
		return nightFlag;
	}

	public void setNightFlag(int nightFlag) {
		this.nightFlag = nightFlag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
