/*
 * Paged query for wallet transaction records of one wallet type, where pageNo and pageSize pick
 * the page.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 钱包交易流水参数
 */
public class GetWalletDetailParam extends VipBaseSecretParam {

    public String walletType; //钱包类型
    public int pageNo; //页号
    public int pageSize; //每页条数
}
