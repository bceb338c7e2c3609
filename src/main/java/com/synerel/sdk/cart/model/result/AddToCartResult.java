/*
 * Add-to-cart result whose BaseResult payload is an AddToCard entity.
 */
package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.address.model.entity.AddToCard;
import com.synerel.sdk.api.BaseResult;

public class AddToCartResult extends BaseResult<AddToCard> {

}
