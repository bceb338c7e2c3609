/*
 * Custom service request parameters that add only a brand id to the base.
 */
package com.prisavia.jalsalia.api.param;

public class CustomServiceParam extends BaseZdParam {
    public String brandId;
}
