/*
 * Holds the results of the submitted orders together with a status giving which kind of order they
 * were.
 */
package com.ralvevo.jalsalia.manage.model;

import com.jalsalia.sdk.middleware.model.OrderSubmitResult;
import java.util.List;

public class OrderSubmitDataResult {
	public List<OrderSubmitResult> orders;
    public int status;  //0：非活动订单。1：活动订单非批量。2：活动订单批量。
}
