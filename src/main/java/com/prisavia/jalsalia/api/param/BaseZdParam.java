/*
 * Shared base that adds warehouse, from AppConfig, and appId to the request parameters that extend
 * it.
 */
package com.prisavia.jalsalia.api.param;

import com.prisavia.jalsalia.config.AppConfig;
import com.synerel.sdk.api.VipBaseSecretParam;

public class BaseZdParam extends VipBaseSecretParam{
    public String warehouse = AppConfig.WAREHOUSE_KEY;
    public String appId = "f";
}
