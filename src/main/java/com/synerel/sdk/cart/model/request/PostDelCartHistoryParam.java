/*
 * Names one cart-history entry by sizeId and warehouse for the delete request.
 */
package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 删除cart history(lastviewed)
 */
public class PostDelCartHistoryParam extends VipBaseSecretParam {

    public String sizeId;

    public String warehouse;

}
