/*
 * Response wrapper whose BaseResult payload is a CouponInfoModel.
 */
package com.jalsalia.vshhc.mine.model.response;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vshhc.mine.model.model.CouponInfoModel;

public class CouponInfoResult extends BaseResult<CouponInfoModel> {
}
