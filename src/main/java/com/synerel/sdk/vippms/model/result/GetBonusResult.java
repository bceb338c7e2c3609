/*
 * Response type binding BaseResult's payload to one Bonus; it adds no members.
 */
package com.synerel.sdk.vippms.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.vippms.model.Bonus;

public class GetBonusResult extends BaseResult<Bonus> {

}
