/*
 * Four strings for a red-packet reminder: reward text, a large and a small image, and the H5 page
 * opened on tap.
 */
package com.jalsalia.vshhc.mine.model.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ReMinderInfoModel {
    public String wonDescription;//奖励描述
    public String bigImage;//红包左边大图
    public String smallImage;//红包右边小图标
    public String h5Url;//红包点击之后的H5链接

    public ReMinderInfoModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
