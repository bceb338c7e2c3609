/*
 * Serializable request parameters for a paged goods list that filter by category, brand, size,
 * sale mode and price range, and order by sort fields.
 */
package com.jalsalia.vshhc.sale.model.request;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.network.params.BaseRequest;

import java.io.Serializable;

public class GoodListParam extends BaseRequest implements Serializable {

    public String warehouse;
    public String gid;// 指定商品gid
    public String detailGid;// 详情页调用gid
    public String exhibitionCateIdOne;
    public String exhibitionCateIdTwo;
    public String exhibitionCateIdThree;
    public String hasStock;

    public String brandId;
    public String brandStoreSn;// 品牌馆管理自定义标签

    public String cateIdOne;
    public String cateIdTwo;
    public String cateIdThree;

    public String cateNameOne;
    public String cateNameTwo;
    public String cateNameThree;

    public String sizeName;
    public String saleMode;//商品活动类型
    public String activeGivetype;//换购促销方式

    public String sort;//排序字段
    public String sortId;//排序字段
    /**
     * Defaults to 1 rather than 0, so a request built without setting start begins from cursor 1.
     */
    public int start = 1;//请求起始参考游标
    /**
     * Has no initializer, so it stays 0 unless a caller sets it.
     */
    public int limit;//请求偏移量


    public String app_version;

    public String app_id;
    public String source;
    /**
     * Price bounds are strings, so numeric limits are passed as text.
     */
    public String minPrice;
    public String maxPrice;

    public String thresholdPrice;
  
    public String toAssembleGids;//去凑单商品id

    public GoodListParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
