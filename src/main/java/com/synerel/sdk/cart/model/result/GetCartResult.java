/*
 * Get-cart result whose BaseResult payload is the cart as a CartInfo.
 */
package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;

public class GetCartResult extends BaseResult<CartInfo> {
}
