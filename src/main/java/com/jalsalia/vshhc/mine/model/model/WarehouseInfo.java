/*
 * Serializable pair of an int version and a url string; version defaults to 0 and url to null.
 */
package com.jalsalia.vshhc.mine.model.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class WarehouseInfo implements Serializable{
    public int version;
    public String url;

    public WarehouseInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
