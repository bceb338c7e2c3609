/*
 * Page extra holding a username, a uuid, captcha text and an int type.
 */
package com.jalsalia.vshhc.base.model.page;

public class RiskCaptchaExtra extends BaseExtra {

    public String username;

    public String uuid;
    public String captcha;
    public int type;
}
