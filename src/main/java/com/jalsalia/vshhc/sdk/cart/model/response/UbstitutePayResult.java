/*
 * Response model for the UbstitutePay call. Its nested result carries a url along with invalid,
 * fromCache and date values.
 */
package com.jalsalia.vshhc.sdk.cart.model.response;

import com.jalsalia.vshhc.base.network.results.BaseResponse;

public class UbstitutePayResult extends BaseResponse {
    public Result result;

    public static class Result {
        public String url;
        public int invalid;
        public int fromCache;
        public String date;
    }

}
