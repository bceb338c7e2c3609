package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取钱包账户信息接口的入参类
 */
public class GetWalletBaseParam extends VipBaseSecretParam {

}
