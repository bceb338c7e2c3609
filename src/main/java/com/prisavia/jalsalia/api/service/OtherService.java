/*
 * Sends one feedback message. commitFeedback maps its arguments onto FeedbackParam: type becomes
 * title, contact becomes content and deviceInfo becomes networkType. It adds the user's token and
 * secret and posts the param with commonPost, expecting FeedbackResult.
 */
package com.prisavia.jalsalia.api.service;

import com.prisavia.jalsalia.api.model.FeedbackResult;
import com.prisavia.jalsalia.api.param.FeedbackParam;
import com.prisavia.jalsalia.component.user.UserDataManager;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;

public class OtherService {
    public static void commitFeedback(String type, String contact,
                                      String deviceInfo, VipAPICallback callBack) {

        FeedbackParam feedbackParam = new FeedbackParam();
        feedbackParam.title = type;
        feedbackParam.content = contact;
        feedbackParam.networkType = deviceInfo;
        // source is the same constant on every call, whatever arguments are passed.
        feedbackParam.source = "2";
        feedbackParam.userToken = UserDataManager.getInstance().getUserToken();
        feedbackParam.userSecret = UserDataManager.getInstance().getUserSecret();
        AQueryCallbackUtil.commonPost(APIConfig.URL_PREFIX + "message/add/v1",
                feedbackParam, FeedbackResult.class, callBack);
    }
}
