/*
 * Response type whose BaseResult payload is a list of AgioSectionalInfo, with each entry naming
 * its product by productId.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;

public class AgioSectionalInfoResult extends BaseResult<ArrayList<AgioSectionalInfo>> {
    public AgioSectionalInfoResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
