/*
 * Response to a payment-change request; its data is left untyped as Object.
 */
package com.synerel.sdk.order.model.result;

import com.synerel.sdk.api.BaseResult;

public class PostEditOrderPaymentResult extends BaseResult<Object> {
}
