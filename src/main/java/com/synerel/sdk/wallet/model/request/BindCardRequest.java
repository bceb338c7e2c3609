/*
 * Request fields for card binding on top of BaseParam: old and new passwords, a province code and
 * verfifyCode.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 绑定银行卡接口参数类
 */
public class BindCardRequest extends BaseParam {

    public String newPassword;
    public String oldPassword;
    public int provinceCode;
    public String verfifyCode;

}
