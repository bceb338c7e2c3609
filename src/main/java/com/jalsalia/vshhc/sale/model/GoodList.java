/*
 * One product entry for a list, extending BaseAdapterModel. It carries ids, names, category ids,
 * images, integer prices, stock, brand fields, labels, superscripts and a PriceSummary of price
 * ranges. The constructor calls the BaseAdapterModel constructor before the PREVENT_VERIFY check
 * and sets no fields.
 */
package com.jalsalia.vshhc.sale.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.sale.model.response.SizeModel;

import in.srain.cube.views.ptr.recyclerview.BaseAdapterModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表数据,也就是基本商品数据
 */
public class GoodList extends BaseAdapterModel implements Serializable {
    public static final long serialVersionUID = 1L;

    public String productId;
    public String url;
    public String goodsSize;
    public String agio;
    public ArrayList<SizeModel> sizes;

    /**
     * Buy limits are strings here, while SizeNumberRange keeps buyNumMax and buyNumMin as ints.
     */
    public String maxmumLimitingBuyQuantity;
    public String minimumLimitingBuyQuantity;
    public String weightValueForBuyQuantity;
    public String isHotSell;
    public String image;
    public String smallImage;
    public String littleImage;
    public String imgPre;

    /**
     * Prices are ints here, unlike the String prices in Good and ProductDetail, so values moving
     * between them need conversion.
     */
    public int jalsaliaPrice;
    public int marketPrice;

    public String nameQuanpin, nameJianpin;

    public String imagePrefixURL;

    public String goodsCateId1;

    public String goodsCateId2;

    public String goodsCateId3;

    public String spuId;

    public int stock;
    public boolean isFixedPrice;
    public boolean isFreeShipping;
    public int stockType;

    public String productBrandStoreSn;
    public String brandId;
    public String brandStoreName;
    public String brandName;
    public String brandStoreEngName;
    public String realBrandId;
    public String productName;
    public String stockAmount;
    public String warehouse;
    public String salePlatform;
    public String mobileShowFrom;
    public String mobileShowTo;
    public String brandLogoUrl;
    public String brandType;
    public String customMainImage;

    public ArrayList<Label> labelList;
    public List<HaitaoSuperScript> superScriptList;

    public int buyPeople;  // 人气
    public int salecount;
    /**
     * Starts at -1, so any value of 0 or more has been set after construction.
     */
    public int index_for_local = -1;
    public int ptype;
    public int uv;
    public PriceSummary priceSummary;
    public boolean hasPmsTip;

    public GoodList() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
