/*
 * Response wrapper built on BaseResponse that carries a VersionResp in its public data field.
 */
package com.jalsalia.vshhc.mine.model.response;

import com.jalsalia.vshhc.base.network.results.BaseResponse;
import com.jalsalia.vshhc.mine.model.model.VersionResp;

public class VersionRespResult extends BaseResponse {
    public VersionResp data;
}
