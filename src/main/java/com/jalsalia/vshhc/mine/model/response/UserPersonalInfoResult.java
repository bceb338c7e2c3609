/*
 * Response wrapper whose BaseResult payload is a UserInfoModel.
 */
package com.jalsalia.vshhc.mine.model.response;

import com.synerel.sdk.api.BaseResult;
import com.jalsalia.vshhc.mine.model.model.UserInfoModel;

public class UserPersonalInfoResult extends BaseResult<UserInfoModel> {
}
