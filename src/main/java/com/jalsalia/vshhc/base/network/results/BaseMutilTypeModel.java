package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 可变类型返回
 */
public class BaseMutilTypeModel {
    /**
     * Readers must check type before casting data; the class does no check, so a mismatched cast
     * throws ClassCastException at runtime.
     */
    public int type;//1.String 2.integer 3.beidouList类型
    public Object data;

    public BaseMutilTypeModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
