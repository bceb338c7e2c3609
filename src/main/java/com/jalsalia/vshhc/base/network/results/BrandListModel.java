/*
 * One brand entry: names, logo, serial, initial, and two boolean flags that start false until set.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

/**
 * 关注品牌的ListModel
 */
public class BrandListModel implements Serializable {

    public String id;
    public String nameCn;
    public String logo;
    public String brandSn;
    /**
     * isSelected and isUserFollowBrand are independent flags; nothing here keeps them in step.
     */
    public boolean isSelected;
    public String initial;
    public String nameCombination;
    public String nameEng;
    public boolean isUserFollowBrand;

    public BrandListModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
