/*
 * Query parameters for coupons, keyed by a size id and a goods count, with the warehouse filled in
 * automatically.
 */
package com.synerel.sdk.vippms.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class GetHaitaoCouponParam extends VipBaseSecretParam {
    /** sizeId
     * goodsNum 商品数量
     *warehouse 仓库**/

    public String sizeId;
    public int goodsNum;
    /**
     * Evaluated for each new instance after super() returns, by asking CartSupport for the
     * warehouse of the app context; callers may overwrite it afterwards.
     */
    public String warehouse = CartSupport.getWarehouse(BaseApplication.getAppContext());

    public GetHaitaoCouponParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
