package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取检查旧手机验证码参数
 */
public class GetCheckRebindPhoneVerCodeParam extends VipBaseSecretParam {

}
