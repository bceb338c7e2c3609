/*
 * Request parameters for the groupon lookup, set by the caller before PaySuccessManager sends
 * them.
 */
package com.jalsalia.vshhc.sdk.pay.model.response;

import com.jalsalia.vshhc.base.network.params.BaseRequest;

public class GrouponInfoParam extends BaseRequest {
    public String grouponId ;
    public String warehouse ;
}
