/*
 * Holds one image URL string, which getImageUrl reads and setIImageUrl writes, both through the
 * image_url field.
 */
package com.prisavia.jalsalia.api.model.product;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class DetailImageModel {

	private String image_url;

	public DetailImageModel() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
	
	public String getImageUrl() {
		return image_url;
	}
	
	public void setIImageUrl(String imageUrl) {
		this.image_url = imageUrl;
	}
}
