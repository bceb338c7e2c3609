/*
 * A class with only a constructor and no state or methods of its own.
 */
package com.synerel.sdk.vippms.control;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 使用PMS对象封装的管理者类。
 */
public class VipPMSManager {

    public VipPMSManager()
    {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
