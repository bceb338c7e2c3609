/*
 * State codes for plugin database rows: -1 marks a row to delete, 0 a normal row and 1 a row to
 * update.
 */
package com.allerel.dao;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 数据库相关的常量
 */
public class DbConstants {
    public static final int PSTATE_TOBE_DEL = -1; //待删除
    public static final int PSTATE_NORMAL = 0; //正常状态
    public static final int PSTATE_TOBE_UPDATE = 1; //待更新

    public DbConstants() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
