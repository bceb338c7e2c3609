/*
 * Models a page of flash-sale products. It holds a total, the AgioActiveConfig shared by the
 * round, and goodsDtoList of AgioActProduct entries. Each entry embeds its own AgioActInfo for
 * per-product sale state. Prices and descriptive counts are strings, while stock, stockType, ptype
 * and salecount are ints.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.sale.model.response.SizeModel;

import java.util.ArrayList;

public class AgioActProductList {

    public int total;
    public AgioActiveConfig agioActConfig;
    public ArrayList<AgioActProduct> goodsDtoList;

    public AgioActProductList() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public static class AgioActProduct {
        public String productId;    // 商品ID
        public String productName;  // 商品名称
        public String agio;
        public String productBrandStoreSn; // 品牌库商品SN
        public String brandStoreName;  // 品牌库名称
        public String brandStoreEngName; // 品牌库英文名
        public String jalsaliaPrice;  // 唯品价
        public String marketPrice;  // 市场价
        public String salePlatform;
        public String warehouse;   // 仓库
        public String imagePrefixURL;   // 商品图片URL
        public int stock;   // 库存
        public int stockType;
        /**
         * goodsSize is a single string and sizes is a separate list of SizeModel; neither is
         * derived from the other here.
         */
        public String goodsSize;  // 商品可以有多个size
        public String stockAmount; //库存描述
        public int ptype;
        public ArrayList<SizeModel> sizes;
        public int salecount;

        public String isHotSell;  //0 新品，1 热卖
        public String brandLogoUrl;
        public String mobileShowTo;
        public String mobileShowFrom;
        public String realBrandId;//底层聚屏品牌id
        public String brandId;//虚拟品牌id
        public String brandType;
        public String brandName;


        /**
         * Per-product flash-sale state, whose status ints follow the constant groups in
         * AgioActInfo.
         */
        public AgioActInfo agioActInfo;
        /**
         * Per its comment this is not a server field, so after deserialization it stays false
         * unless client code sets it.
         */
        public boolean isTop; //前端定义的字段，是否是TOP商品。

        public AgioActProduct() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }
    }
}
