/*
 * Product detail model with prices, images, descriptions, sale window and promotion list fields.
 * Unlike most of these models, the outer class does not implement Serializable, while its nested
 * GoodDescription does. Good keeps GoodDescription lists in its Serializable fields.
 */
package com.jalsalia.vshhc.sale.model;

import com.synerel.sdk.cart.model.entity.cart.PMSModel;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情
 */
public class ProductDetail {

	/**
	 * Name and value pair for one description row. Creating one does not need an enclosing
	 * ProductDetail instance.
	 */
	public static class GoodDescription implements Serializable {

		public String name;
		public String value;

		public GoodDescription() {
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(HackLoger.class);
			}
		}
	}

	public String brandId;
	public String gid;
	public String name;
	public String marketPrice;
	public String dcImageURL;
	public String imagePrefixURL;
	public List<String> smallImage;
	public List<String> largeImage;
	public List<String> middleImage;
	public String jalsaliaPrice;
	public String discount;
	public List<GoodDescription> descriptions;
	public String brandName;
	public String favorite;
	public String agio;
	/**
	 * Sale times are longs here, while Good keeps sellTimeFrom as a String.
	 */
	public long sellTimeFrom;
	public long sellTimeTo;
	public boolean saleOut;

    public List<PMSModel> pmsList;
    public String pmsActivityTips;

	public ProductDetail() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
