/*
 * Issues the two customer service GET requests through AQueryCallbackUtil. Each call pairs an
 * APIConfig endpoint with its parameter object, the result class for the response and the caller's
 * callback. The manager holds no state, and AcsServiceController reaches it through
 * AcsServiceCreator, so a replacement manager can change how both requests are sent.
 */
package com.synerel.sdk.acs.control;

import com.synerel.sdk.acs.model.request.GetAcsQuestionCateParam;
import com.synerel.sdk.acs.model.request.GetAcsQuestionListParam;
import com.synerel.sdk.acs.model.result.GetAcsQuestionCateResult;
import com.synerel.sdk.acs.model.result.GetAcsQuestionListResult;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 在线客服业务管理类
 */
public class AcsServiceManager {

    public AcsServiceManager() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * 请求一级、二级分类的问题列表
     * @param param      接口参数对象
     * @param vipAPICallback 网络回调
     */
    public void requestAcsQuestionCates(GetAcsQuestionCateParam param, VipAPICallback vipAPICallback) {
        // The response for this endpoint is typed as GetAcsQuestionCateResult, a list of
        // first-level categories that each carry their second-level list.
        AQueryCallbackUtil.get(APIConfig.GET_ACS_QUESTION_CATEGORY, param, GetAcsQuestionCateResult.class, vipAPICallback);
    }

    /**
     * 请求三级分类的问题列表
     * @param param      接口参数对象
     * @param vipAPICallback 网络回调
     */
    public void requestAcsQuestionList(GetAcsQuestionListParam param, VipAPICallback vipAPICallback) {
        // Uses GetAcsQuestionListResult, so the callback receives the questions of the category
        // whose id is in param.id.
        AQueryCallbackUtil.get(APIConfig.GET_ACS_QUESTION_LIST, param, GetAcsQuestionListResult.class, vipAPICallback);
    }

}
