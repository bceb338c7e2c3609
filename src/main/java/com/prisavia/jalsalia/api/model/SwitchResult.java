/*
 * Response type whose payload is a list of named SwitchModel flags.
 */
package com.prisavia.jalsalia.api.model;

import com.synerel.sdk.api.BaseResult;

import java.util.List;

public class SwitchResult extends BaseResult<List<SwitchModel>> {
}
