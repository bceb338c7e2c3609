/*
 * Response type for the question list request: a BaseResult whose payload is the list of questions
 * under one category, each carrying its answer and contact flags.
 */
package com.synerel.sdk.acs.model.result;

import com.synerel.sdk.acs.model.entity.AcsQuestionInfo;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

/**
 * 获取在线客服问题列表三级分类接口返回值
 */
public class GetAcsQuestionListResult extends BaseResult<List<AcsQuestionInfo>> {

    public GetAcsQuestionListResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
