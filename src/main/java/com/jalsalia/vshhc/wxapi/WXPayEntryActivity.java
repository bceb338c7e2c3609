package com.jalsalia.vshhc.wxapi;

/**
 * @description 微信支付管理
 */
public class WXPayEntryActivity extends com.jalsalia.vsma.wxapi.WXPayEntryActivity {

}
