/*
 * Carries paging on top of VipBaseSecretParam: a page number that starts at zero and a page size
 * that defaults to 20 records.
 */
package com.synerel.sdk.point.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class PointDetailParam extends VipBaseSecretParam{
    /**
     * 页码，如果用于分页查询，为当前页码数
     */
    public int page;

    /**
     * 分页查询的每页记录个数
     */
    public int pageSize = 20;

    public PointDetailParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
