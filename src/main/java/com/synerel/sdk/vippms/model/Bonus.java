/*
 * Data holder for one bonus record: its code, user id, prompt message, whether its conditions are
 * met, and an integer status code.
 */
package com.synerel.sdk.vippms.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class Bonus {

    // 红包编码
    public String codeBonus;
    // 用户id
    public String userId;
    // 提示文案
    public String codeMsg;
    // 是否满足条件
    public boolean satisfy;
    // 红包状态
    public int code;

    public Bonus() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public boolean isSatisfy() {
        return satisfy;
    }

}
