/*
 * Request parameters carrying orderSns as a single string.
 */
package com.prisavia.jalsalia.api.param;

public class GetVirtualPointParam extends BaseZdParam {
    public String orderSns;
}
