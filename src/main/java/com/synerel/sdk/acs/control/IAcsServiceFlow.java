/*
 * The customer-service screen steps a flow implements: the main screen, a sub-category's question
 * list, and one question's detail, each started from a context.
 */
package com.synerel.sdk.acs.control;

import android.content.Context;
import com.synerel.sdk.acs.model.entity.AcsQuestionInfo;
import com.synerel.sdk.acs.model.entity.AcsQuestionSubCateInfo;

/**
 * 客服界面流程.
 */
public interface IAcsServiceFlow {

    void enterAcsServiceMain(Context context);

    void enterAcsQuestionList(Context context, AcsQuestionSubCateInfo subCateInfo);

    void enterAcsQuestionDetail(Context context, AcsQuestionInfo questionInfo);
}
