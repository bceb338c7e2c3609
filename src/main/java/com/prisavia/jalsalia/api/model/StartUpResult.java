/*
 * Response type whose payload is one StartUpModel.
 */
package com.prisavia.jalsalia.api.model;

import com.synerel.sdk.api.BaseResult;

public class StartUpResult extends BaseResult<StartUpModel> {
}
