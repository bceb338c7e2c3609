/*
 * Carries four optional text fields of a product's detail section: accessory info, description,
 * sale service and a video URL.
 */
package com.prisavia.jalsalia.api.model.product;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class DetailItemDetailModel {

	/**
	 * Each field starts null and is returned as stored; ProductDetailResult.getInfos reads
	 * accessory_info and sale_service and leaves them out when they are empty.
	 */
	private String accessory_info;
	private String description;
	private String sale_service;
	private String video_url;
	public DetailItemDetailModel() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getSale_service() {
		return sale_service;
	}
	public void setSale_service(String sale_service) {
		this.sale_service = sale_service;
	}
	public String getAccessory_info() {
		return accessory_info;
	}
	public void setAccessory_info(String accessory_info) {
		this.accessory_info = accessory_info;
	}
	public String getVideo_url() {
		return video_url;
	}
	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}
}
