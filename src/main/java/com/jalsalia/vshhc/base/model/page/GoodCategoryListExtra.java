/*
 * Page extra holding a category id and name plus two brand id strings.
 */
package com.jalsalia.vshhc.base.model.page;

public class GoodCategoryListExtra extends BaseExtra {

    public String mCategoryId;
    public String mCategoryName;
    public String mBrandId;
    public String mBrandIdTwo;


}
