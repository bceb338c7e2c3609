/*
 * Holds one element's name and tag, copied as given by the constructor into public fields that
 * callers may overwrite.
 */
package com.allerel.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ElementModel {

    public String mName;//元素名称
    public String mTag;//元素标识

    public ElementModel(String name, String tag) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.mName = name;
        this.mTag = tag;
    }
}
