/*
 * Serializable model of one product's details: identity, names, string prices and discount, sale
 * times, stock flags, brand data, image URL lists and descriptions. It has no logic, and the
 * constructor sets no field, so list fields stay null until filled. GoodDetail holds one of these
 * as its goods field.
 */
package com.jalsalia.vshhc.sale.model;

import com.synerel.sdk.cart.model.entity.cart.PMSModel;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品信息
 */
public class Good implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public String dcImageURL;
    public String imgPre;
    public String imagePrefixURL;

    public String gid;
    public String vSpuId;
    public String name;
    //商品重量
    public String weight;
    //品牌名称
    public String brandName;
    //商品型号
    public String sn;
    //是否打折（折扣）
    public String agio;
    //是否 Hi淘
    public boolean hiTao;
    public String jalsaliaPrice;
    public String marketPrice;
    public String image;
    public String discount;
    //商品保修保换政策
    public String afterSaleInstruction;
    //正品保证说明
    public String remarks;
    public String goodsDescription;

    /**
     * sellTimeTo is a long while sellTimeFrom is a String, so the two sale bounds need different
     * handling.
     */
    public long sellTimeTo;
    public String total;
    public String tips;
    public String sellTimeFrom;
    public String deliveryTime;
    public String leftDays;
    //已出售百分比
    public String saledPercent;

    /**
     * Like most fields here, this is stored as received, with no parsing or checks.
     */
    public String pointDescribe;

    public String state;
    public long targetDeliveryDate;
    public boolean subStances;
    //无货
    public boolean offShelf;
    public boolean saleOut;
    public boolean makeUp = false;
    public String isWarmup;
    // 品牌ID
    public String brandId;
    public String brandLogoUrl;
    public String brandEnName;
    public String brandCnName;
    // 频道名称
    public String categoryName;
    /**
     * Each GoodDescription is a static nested class, so it needs no ProductDetail instance.
     */
    public ArrayList<ProductDetail.GoodDescription> descriptions;
    //尺码表
    public String sizeTableHtml;
    //是否独家
    public int independent;
    //商品自身带的数值
    public String favoriate;
    //详情图片URLs
    public ArrayList<String> detailImage;
    public String brandStoreSn;

    public ArrayList<String> largeImage;    //大图片
    public ArrayList<String> middleImage;   //中图片
    public ArrayList<String> smallImage;    //小图片
    public ArrayList<String> dcImageURLs;   //DC图片
    public boolean isFixedPrice;
    public List<PMSModel> pmsList;
    public String pmsActivityTips;

    //手动配置的属性
    public String sizeType;
    public ArrayList<String> warehouses;
    public String newCatId;

    public Good() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
