/*
 * Result type whose inherited data field is typed as a list of Logistics records.
 */
package com.synerel.sdk.logistics.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.logistics.model.entity.Logistics;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

public class LogisticsResult extends BaseResult<List<Logistics>> {

    public LogisticsResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Prints only the data list, with no other inherited state.
     */
    @Override
	public String toString() {
		return "LogisticsResult{" +
				"data=" + data +
				'}';
	}
}
