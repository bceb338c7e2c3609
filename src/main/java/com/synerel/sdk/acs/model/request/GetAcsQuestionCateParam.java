/*
 * Parameter object for the first- and second-level category request. It adds no fields, so the
 * request carries only what BaseParam defines.
 */
package com.synerel.sdk.acs.model.request;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 获取在线客服问题列表一级和二级分类接口参数
 */
public class GetAcsQuestionCateParam extends BaseParam {

    public GetAcsQuestionCateParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
