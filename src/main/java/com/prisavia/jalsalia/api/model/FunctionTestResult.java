/*
 * Response type whose payload is one FunctionTestEntity.
 */
package com.prisavia.jalsalia.api.model;

import com.synerel.sdk.api.BaseResult;

public class FunctionTestResult extends BaseResult<FunctionTestEntity> {
}
