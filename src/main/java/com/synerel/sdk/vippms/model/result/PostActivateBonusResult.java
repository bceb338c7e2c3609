/*
 * Response type binding BaseResult's payload to a Bonus; it declares no members of its own.
 */
package com.synerel.sdk.vippms.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.vippms.model.Bonus;

public class PostActivateBonusResult extends BaseResult<Bonus> {

}
