/*
 * Response wrapper whose BaseResult payload maps each String key to a List of SalesADDataItem;
 * beyond the superclass it holds only the flag-guarded print in its constructor.
 */
package com.jalsalia.vshhc.sale.model.response;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.List;
import java.util.Map;

public class ADListDataResult extends BaseResult<Map<String,List<SalesADDataItem>>> {
    public ADListDataResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
