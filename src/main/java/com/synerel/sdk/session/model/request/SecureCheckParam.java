package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * 安全校验参数: checkType 为 login(登录) 或 register(注册)
 */
public class SecureCheckParam extends BaseParam {

    public String checkType;

    public String userName;
}
