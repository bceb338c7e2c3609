/*
 * Request carrying only the last address code beside the inherited user credentials.
 */
package com.synerel.sdk.returngoods.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class ReturnPackageTimeParam extends VipBaseSecretParam {
    public String lastAddressCode;
}
