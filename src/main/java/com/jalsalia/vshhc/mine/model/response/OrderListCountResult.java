/*
 * Response wrapper whose BaseResult payload is an OrderCount.
 */
package com.jalsalia.vshhc.mine.model.response;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vshhc.mine.model.model.OrderCount;

public class OrderListCountResult extends BaseResult<OrderCount> {
}
