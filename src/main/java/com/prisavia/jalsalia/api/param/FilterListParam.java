/*
 * Filter-list request fields, all strings and left null unless the caller sets them.
 */
package com.prisavia.jalsalia.api.param;

public class FilterListParam extends BaseZdParam {
    public String listType;
    public String categoryName3;
    public String field;
    public String virtualBrandId;
    public String realBrandId;
    public String catName1;
    public String catName2;
    public String productType;
}
