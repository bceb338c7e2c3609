/*
 * Per-domain https settings; HttpsConvertUtil parses abtest once into abtestint, where -1 marks a
 * value not parsed yet.
 */
package com.synerel.sdk.api;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/***
 * 单个http域名对应的https配置
 *
 */
public class HttpsConfig {
    public String secured; //用于替换http域名的https域名
    public String abtest; //0-1，表示概率
    public int abtestint = -1;

    public HttpsConfig() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
