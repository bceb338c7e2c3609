/*
 * Serializable wrapper holding only a list of HaitaoSuperScript entries; the list is null until
 * assigned.
 */
package com.jalsalia.vshhc.sale.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;
import java.util.List;

public class GoodInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<HaitaoSuperScript>  superScriptList;

    public GoodInfoModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
