/*
 * Result type for the groupon lookup, carrying a single GrouponInfo as its data.
 */
package com.jalsalia.vshhc.sdk.pay.model.response;

import com.synerel.sdk.api.BaseResult;

public class GrouponInfoResult extends BaseResult<GrouponInfo> {
}
