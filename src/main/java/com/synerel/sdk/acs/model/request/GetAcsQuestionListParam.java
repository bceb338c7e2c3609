/*
 * Parameter object for the question list request, adding the id of the second-level category whose
 * questions are wanted.
 */
package com.synerel.sdk.acs.model.request;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 获取在线客服问题列表三级分类接口参数
 */
public class GetAcsQuestionListParam extends BaseParam {

    /**
     * Set by AcsServiceController from its cate_id argument.
     */
    public String id;

    public GetAcsQuestionListParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
