/*
 * One entry of a labelled list: a type string plus a product slot and an ad slot. Nothing in this
 * class links the type to which slot is filled, and any slot that is never set stays null, so
 * readers should check both.
 */
package com.prisavia.jalsalia.api.model;

import com.prisavia.jalsalia.api.model.productlist.ProductListEntity;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;

public class LabelListItemEntity {

	private String type;
	private ProductListEntity product;
	private AdvertisementItem ad;

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return this.type;
	}

	public ProductListEntity getProduct() {
		return product;
	}

	public void setProduct(ProductListEntity product) {
		this.product = product;
	}

	public AdvertisementItem getAd() {
		return ad;
	}

	public void setAd(AdvertisementItem ad) {
		this.ad = ad;
	}

}
