/*
 * Holds the push URL that CpPush records through DataStrategy.
 */
package com.jalsalia.sdk.push;

/**
 * 推送参数
 */
public class PushParam {
    public String push_url;

}
