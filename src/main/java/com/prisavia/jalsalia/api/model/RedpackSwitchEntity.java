/*
 * Response type whose payload is declared as this same class, holding the entry switch flag and
 * its link.
 */
package com.prisavia.jalsalia.api.model;

import com.synerel.sdk.api.BaseResult;

public class RedpackSwitchEntity extends BaseResult<RedpackSwitchEntity> {
    /**是否显示红包入口*/
    public boolean switchState;
    /**点击入口需要跳转的链接地址*/
    public String url;
}
