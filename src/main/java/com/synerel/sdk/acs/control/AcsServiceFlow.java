/*
 * Default navigation for the customer service screens: each method opens one activity through its
 * static startMe and passes along the sub-category or question it was given. It implements
 * IAcsServiceFlow, so AcsServiceCreator can return it as the default flow, or a replacement flow
 * can be set instead.
 */
package com.synerel.sdk.acs.control;

import android.content.Context;

import com.synerel.sdk.acs.model.entity.AcsQuestionInfo;
import com.synerel.sdk.acs.model.entity.AcsQuestionSubCateInfo;
import com.synerel.sdk.acs.ui.activity.AcsQuestionDetailActivity;
import com.synerel.sdk.acs.ui.activity.AcsQuestionListActivity;
import com.synerel.sdk.acs.ui.activity.AcsServiceMainActivity;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 在线客服流程控制类
 */
public class AcsServiceFlow implements IAcsServiceFlow {

    public AcsServiceFlow() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    @Override
    public void enterAcsServiceMain(Context context) {
        AcsServiceMainActivity.startMe(context);
    }

    @Override
    public void enterAcsQuestionList(Context context, AcsQuestionSubCateInfo subCateInfo) {
        // The sub-category is stored as a Serializable extra, and that includes its parentCate and
        // the parent's subLevel list.
        AcsQuestionListActivity.startMe(context, subCateInfo);
    }

    @Override
    public void enterAcsQuestionDetail(Context context, AcsQuestionInfo questionInfo) {
        AcsQuestionDetailActivity.startMe(context, questionInfo);
    }

}
