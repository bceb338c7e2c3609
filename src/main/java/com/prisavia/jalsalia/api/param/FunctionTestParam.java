/*
 * Test request parameters that extend BaseParam directly, so they have no warehouse or appId.
 */
package com.prisavia.jalsalia.api.param;

import com.synerel.sdk.api.BaseParam;

public class FunctionTestParam extends BaseParam {
   public String testee;
}
