/*
 * Product list query parameters: brand, category, size, stock and type filters plus sort and
 * paging, all strings except type, page and pageSize.
 */
package com.prisavia.jalsalia.api.param;

public class ProductListParam extends BaseZdParam {
    public String virtualBrandId;
    public String realBrandIds;
    public String categoryName1;
    public String sizeName;
    public String hasStock;
    public String categoryName2;
    public String categoryName3;
    public String activeNo;
    public String productType;
    public String productId;

    public String resolution;
    public int type;
    public String brandSn;
    public String catName1;
    public String catName2;

    public String sort;

    public int page;
    /**
     * Defaults to 20 items per page; page starts at 0 when it is not set.
     */
    public int pageSize = 20;

}
