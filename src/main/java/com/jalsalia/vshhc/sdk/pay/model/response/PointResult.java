/*
 * Result type for the points lookup, whose data is a list of PointModel entries, one per order.
 */
package com.jalsalia.vshhc.sdk.pay.model.response;

import com.synerel.sdk.api.BaseResult;

import java.util.ArrayList;

public class PointResult extends BaseResult<ArrayList<PointModel>>  {
}
