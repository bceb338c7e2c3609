/*
 * Request parameters for a brand's exposed goods; start is an int cursor that defaults to 0, while
 * GoodListParam starts at 1.
 */
package com.jalsalia.vshhc.sale.model.request;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.network.params.BaseRequest;

public class ExposedParam extends BaseRequest {
    public String warehouse;
    public String brandId;
    public int start;//请求起始参考游标

    public ExposedParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
