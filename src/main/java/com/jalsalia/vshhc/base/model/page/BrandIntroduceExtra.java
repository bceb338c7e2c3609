/*
 * Page extra holding a brand's name, its Sn and a story URL.
 */
package com.jalsalia.vshhc.base.model.page;

public class BrandIntroduceExtra extends BaseExtra {

    public String mBrandName;
    public String mBrandSn;
    public String mStoryUrl;
}
