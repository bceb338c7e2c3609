/*
 * Response type for the category request: a BaseResult whose payload is a list of first-level
 * categories, each holding its second-level categories in subLevel. Nothing is added to
 * BaseResult.
 */
package com.synerel.sdk.acs.model.result;

import com.synerel.sdk.acs.model.entity.AcsQuestionCateInfo;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

/**
 * 获取在线客服问题列表一级和二级分类接口返回值
 */
public class GetAcsQuestionCateResult extends BaseResult<List<AcsQuestionCateInfo>> {

    public GetAcsQuestionCateResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
