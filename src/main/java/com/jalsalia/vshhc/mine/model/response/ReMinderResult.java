/*
 * Response wrapper whose BaseResult payload is a ReMinderInfoModel.
 */
package com.jalsalia.vshhc.mine.model.response;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vshhc.mine.model.model.ReMinderInfoModel;

public class ReMinderResult extends BaseResult<ReMinderInfoModel> {
}
