package com.synerel.sdk.vippms.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class PostActivateBonusParam extends VipBaseSecretParam {
    /**
     * 激活红包接口请求参数
     * codeBonus	String	红包编码
     * couponType	String	优惠券类型
     * favourableId	String	红包编号
     * source   	String	来源
     * warehouse  	String	仓库
     */

    public String codeBonus;
    /**
     * Together with codeBonus and favourableId, these identify the bonus to activate. source and
     * warehouse say where the request comes from.
     */
    public String couponType;
    public String favourableId;
    public String source;
    public String warehouse;

    public PostActivateBonusParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
