/*
 * Request parameters carrying a single switchKey string.
 */
package com.prisavia.jalsalia.api.param;

public class SwitchParam extends BaseZdParam {
    public String switchKey;
}
