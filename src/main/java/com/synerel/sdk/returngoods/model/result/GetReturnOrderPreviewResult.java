/*
 * Typed result binding BaseResult to ReturnOrderPreview, which holds the preview refund and fee
 * figures.
 */
package com.synerel.sdk.returngoods.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.returngoods.model.entity.ReturnOrderPreview;

public class GetReturnOrderPreviewResult extends BaseResult<ReturnOrderPreview> {
}
