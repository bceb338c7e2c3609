/*
 * Feedback submission request with a preset path and status, plus free-form user fields that the
 * caller fills in.
 */
package com.jalsalia.vshhc.mine.model.request;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.network.params.BaseRequest;

/**
 * 反馈信息请求
 */
public class FeedBackParam extends BaseRequest {
    /**
     * Default path string, kept unless it is replaced; status below likewise starts at 1 instead
     * of 0.
     */
    public String cmsUrl = "feedback/commitFeedback/24";
    public String sex;
    public String content;
    public String telephone;
    public String age;
    public String userId;
    public String userName;
    public String interest;
    public int status = 1;
    public String address;
    public String type;

    public FeedBackParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
