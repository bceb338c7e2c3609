package com.synerel.sdk.session.model.entity;

/**
 * 安全校验结果: the session id of the check, whether a captcha must be typed, and its picture
 * (Base64).
 */
public class SecureCheckEntity {

    public String sessionId;
    public boolean needCheck;
    public String captchaPic;

    public String getSessionId() {
        return sessionId;
    }

    public boolean isNeedCheck() {
        return needCheck;
    }

    public void setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }

    public String getCaptchaPic() {
        return captchaPic;
    }
}
