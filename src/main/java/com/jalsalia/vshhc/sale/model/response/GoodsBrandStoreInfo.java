/*
 * Serializable brand store summary of a picture, intro text and follower count; the count is a
 * primitive int, so when unset it reads as 0 rather than null.
 */
package com.jalsalia.vshhc.sale.model.response;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class GoodsBrandStoreInfo implements Serializable {

    public String brandStoryPic;//品牌图片
    public String brandIntroduction;//品牌介绍
    public int brandAttentionNumber;//品牌关注人数

    public GoodsBrandStoreInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
