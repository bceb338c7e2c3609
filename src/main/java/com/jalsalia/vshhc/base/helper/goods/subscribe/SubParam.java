/*
 * Request fields for a subscription call: app, device, device token, goods, size and user.
 */
package com.jalsalia.vshhc.base.helper.goods.subscribe;

import com.jalsalia.vshhc.base.network.params.BaseRequest;

public class SubParam extends BaseRequest{
    public String appId;

    public String device;

    public String deviceToken;

    public String goodsId;

    public String sizeId;

    public String userId;
}
