/*
 * Category request parameters that add only a resolution string to the base.
 */
package com.prisavia.jalsalia.api.param;

public class CategoryParam extends BaseZdParam {
    public String resolution;
}
