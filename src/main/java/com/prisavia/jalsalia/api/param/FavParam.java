/*
 * Favourite request parameters naming the goods, brand and size by id string.
 */
package com.prisavia.jalsalia.api.param;

public class FavParam extends BaseZdParam {
    public String goodsId;
    public String brandId;
    public String sizeId;
}
