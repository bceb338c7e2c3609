/*
 * Serializable pair of a display flag and its text; the flag is a primitive, so it reads as false
 * when unset.
 */
package com.jalsalia.vshhc.sale.model.response;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class BoxChildModel implements Serializable {
    public boolean isShow;//是否展示此条文案
    public String message;//展示的文字

    public BoxChildModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
