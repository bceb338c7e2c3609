/*
 * Empty subclass of BaseParam whose no-argument constructor calls the parent constructor and a
 * guarded class reference. It declares no fields of its own.
 */
package com.synerel.sdk.netdiagno.model.param;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.statistics.param.BaseParam;

/**
 * @Description: ip归属地查询接口参数
 */
public class IpInfoParam extends BaseParam {

    public IpInfoParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
