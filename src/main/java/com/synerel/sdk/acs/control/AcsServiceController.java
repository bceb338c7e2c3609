/*
 * Turns UI requests for customer service questions into request parameter objects and passes them
 * to the manager, which it looks up through AcsServiceCreator on every call instead of keeping a
 * reference. The first method asks for the first- and second-level categories, and the second asks
 * for the questions under one second-level category. Both report back only through the given
 * callback.
 */
package com.synerel.sdk.acs.control;

import android.content.Context;

import com.synerel.sdk.acs.AcsServiceCreator;
import com.synerel.sdk.acs.model.request.GetAcsQuestionCateParam;
import com.synerel.sdk.acs.model.request.GetAcsQuestionListParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 在线客服控制类
 */
public class AcsServiceController {

    public AcsServiceController() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * 获取业务管理类
     */
    protected AcsServiceManager getManager() {
        // Resolved on each call, so a custom manager set through setAcsServiceManager after this
        // controller was built is still used.
        return AcsServiceCreator.getAcsServiceManager();
    }

    /**
     * 请求一级、二级分类的问题列表
     * @param context       上下文
     * @param vipAPICallback 网络回调
     */
    public void requestAcsQuestionCates(Context context, VipAPICallback vipAPICallback) {
        GetAcsQuestionCateParam param = new GetAcsQuestionCateParam();
        getManager().requestAcsQuestionCates(param, vipAPICallback);
    }

    /**
     * 请求三级分类的问题列表
     * @param context       上下文
     * @param cate_id       二级分类id
     * @param vipAPICallback 网络回调
     */
    public void requestAcsQuestionList(Context context, String cate_id, VipAPICallback vipAPICallback) {
        GetAcsQuestionListParam param = new GetAcsQuestionListParam();
        // The second-level category id becomes the request's id field, and a null cate_id is
        // passed on unchanged.
        param.id = cate_id;
        getManager().requestAcsQuestionList(param, vipAPICallback);
    }

}
