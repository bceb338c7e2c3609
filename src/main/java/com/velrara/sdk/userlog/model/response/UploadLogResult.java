/*
 * Response type for a log upload: a BaseResult carrying an UploadLogEntity.
 */
package com.velrara.sdk.userlog.model.response;

import com.synerel.sdk.api.BaseResult;
import com.velrara.sdk.userlog.model.entity.UploadLogEntity;

public class UploadLogResult extends BaseResult<UploadLogEntity> {
}
