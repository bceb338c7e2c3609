/*
 * Empty subclass of BaseResult whose no-argument constructor calls the parent constructor and a
 * guarded class reference. It declares no fields of its own.
 */
package com.synerel.sdk.netdiagno.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * @Description: ip归属地查询接口返回实体
 */
public class IpInfoResult extends BaseResult {

    public IpInfoResult() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
