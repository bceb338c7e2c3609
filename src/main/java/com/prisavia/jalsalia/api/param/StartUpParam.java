/*
 * Start-up parameters; appId here hides BaseZdParam's field of the same name.
 */
package com.prisavia.jalsalia.api.param;

public class StartUpParam extends BaseZdParam {
    public String appId = "f";
    public String netCondiction;
    public String cpsId;
}
