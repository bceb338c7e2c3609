/*
 * Response type for calls that carry no payload, typed as BaseResult of Void.
 */
package com.prisavia.jalsalia.api.model;

import com.synerel.sdk.api.BaseResult;

public class VoidResult extends BaseResult<Void> {
	
}
