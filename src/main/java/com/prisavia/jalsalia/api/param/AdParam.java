/*
 * Ad request fields; its own appId field hides the one in BaseZdParam.
 */
package com.prisavia.jalsalia.api.param;

public class AdParam extends BaseZdParam {
    public String appId = "f";
    public String zoneId;
    public String resolution;
}
