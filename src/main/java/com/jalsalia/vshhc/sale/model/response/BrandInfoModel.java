/*
 * Serializable brand record made only of public String fields: names, serial, id, logo link and
 * path, brand link and intro text.
 */
package com.jalsalia.vshhc.sale.model.response;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class BrandInfoModel implements Serializable {

    public String brandCnName;//品牌中文名
    public String brandEnName;//品牌英文名
    public String brandSn;//品牌sn
    public String brandId;//品牌id
    public String logoUrl;//logo图片链接
    /**
     * This is the one field without a note; nothing here derives it from logoUrl or keeps the two
     * in step.
     */
    public String logoPath;
    public String brandUrl;//品牌链接地址
    public String brandContent;//品牌介绍文案

    public BrandInfoModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
