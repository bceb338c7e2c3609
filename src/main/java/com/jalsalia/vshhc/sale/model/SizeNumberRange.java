/*
 * Serializable per-size purchase limit: a size id with integer maximum and minimum buy counts,
 * both 0 until set.
 */
package com.jalsalia.vshhc.sale.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class SizeNumberRange implements Serializable {
    public String sizeId;
    public int buyNumMax;
    public int buyNumMin;

    public SizeNumberRange() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
